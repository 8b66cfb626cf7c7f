/*
 * BroadcastReceiver subclass whose onReceive takes no action on any intent it receives.
 */
package com.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AdReceiver extends BroadcastReceiver {
    private static String TAG = AdReceiver.class.getSimpleName();
    private Map<String, AdTemplate> mAdManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
