/*
 * Abstract contract each SDK adapter fulfils so AdManager can drive it; a subclass must also
 * expose a public static no-argument getInstance returning itself, because AdManager obtains
 * adapters by reflection on that method. Members cover init with an id and key, activation,
 * Activity lifecycle callbacks and four analytics hooks taking an event name and string
 * parameters.
 */
package com.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

abstract public class InterAd {
    abstract public void adInit(Activity Act, String AppId, String AppKey);
    abstract public void adActive(Activity Act, Map<String,String>paramMap);
    abstract public void onReceive(Context Act, Intent paramIntent);
    abstract public void setActivity(Activity activity);

    abstract public void onStart();
    abstract public void onResume();
    abstract public void onPause();
    abstract public void onStop();
    abstract public void onDestroy();
    abstract public boolean onBackPressed();
    abstract public void onActivityResult(int requestCode, int resultCode, Intent data);

    abstract public void collectLoginCompile(String eventName, Map<String, String> paramMap);
    abstract public void collectLevelUP(String eventName, Map<String, String> paramMap);
    abstract public void collectPurchase(String eventName, Map<String, String> paramMap);
    abstract public void coolectEvent(String eventName, Map<String, String> paramMap);
}
