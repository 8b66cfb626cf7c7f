/*
 * Single public entry point that forwards each call unchanged to AdManager's singleton, so callers
 * wire Activity lifecycle, init and activation, and analytics events through here while the
 * routing by "Class" name happens in AdManager. AdManager's ordering still applies: adInit for a
 * given class must precede adActive or collect calls for it.
 */
package com.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class AdOpenApi {

    private static AdOpenApi sInstance = null;
    private static String sLogTag = AdOpenApi.class.getSimpleName();
    private static InterAd Ad = null;

    public static AdOpenApi getInstance() {
        if (sInstance == null) {
            sInstance = new AdOpenApi();
        }

        return sInstance;
    }

    Map<String,Map<String, String>> parm = new HashMap<String,Map<String, String>>();

    public void onCreate(Activity Act) {
    }

    public void adInit(Activity Act, Map<String, String> paramMap) {
        // Every forward goes through AdManager.getInstance(), so the first call here also creates
        // that singleton.
        com.ad.AdManager.getInstance().adInit(Act, paramMap);
    }

    public void adActive(Activity Act, Map<String, String> paramMap) {
        com.ad.AdManager.getInstance().adActive(Act, paramMap);
    }
    public void onReceive(Context Act, Intent paramIntent) {
        com.ad.AdManager.getInstance().onReceive(Act, paramIntent);
    }

    public void onCreate() {
    }

    // Activity 生命周期
    public void onStart()
    {
        com.ad.AdManager.getInstance().onStart();
    }
    public void onResume()
    {
        com.ad.AdManager.getInstance().onResume();
    }
    public void onPause()
    {
        com.ad.AdManager.getInstance().onPause();
    }
    public void onStop()
    {
        com.ad.AdManager.getInstance().onStop();
    }
    public void onDestroy()
    {
        com.ad.AdManager.getInstance().onDestroy();
    }
    public boolean onBackPressed()
    {
        // Returns the first registered adapter's answer only, or false when none is registered.
        return com.ad.AdManager.getInstance().onBackPressed();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        com.ad.AdManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void collectLoginCompile(String Class, String eventName, Map<String, String> paramMap)
    {
        com.ad.AdManager.getInstance().collectLoginCompile(Class, eventName, paramMap);
    }

    public void collectLevelUP(String Class, String eventName, Map<String, String> paramMap)
    {
        com.ad.AdManager.getInstance().collectLevelUP(Class, eventName, paramMap);
    }

    public void collectPurchase(String Class, String eventName, Map<String, String> paramMap)
    {
        com.ad.AdManager.getInstance().collectPurchase(Class, eventName, paramMap);
    }

    public void coolectEvent(String Class, String eventName, Map<String, String> paramMap)
    {
        com.ad.AdManager.getInstance().coolectEvent(Class, eventName, paramMap);
    }
}
