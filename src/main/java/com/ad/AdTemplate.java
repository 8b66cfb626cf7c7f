/*
 * Abstract contract for an adapter that takes init and activation parameters as a string map and
 * receives intents; AdManager registers InterAd, not this type.
 */
package com.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

abstract public class AdTemplate {
    abstract public void adInit(Activity Act, Map<String,String>paramMap);
    abstract public void adActive(Activity Act, Map<String,String>paramMap);
    abstract public void onReceive(Context Act, Intent paramIntent);
}
