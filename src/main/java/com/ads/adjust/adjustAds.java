/*
 * Adapter that connects the InterAd contract to the Adjust SDK. AdManager reaches it through the
 * static getInstance, then adInit builds an AdjustConfig from the app token and environment and
 * starts Adjust. The collect methods turn each call into an AdjustEvent sent with
 * Adjust.trackEvent, and onResume and onPause forward to Adjust for session tracking.
 */
package com.ads.adjust;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ad.InterAd;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

public class adjustAds extends InterAd {
    private static String TAG = adjustAds.class.getSimpleName();
    private static adjustAds sInstance = null;

    public static adjustAds getInstance() {
        if (sInstance == null) {
            sInstance = new adjustAds();
        }

        return sInstance;
    }

    @Override
    public void adInit(Activity Act, String AppId, String AppKey) {
        String appToken = AppId;
        String environment = null;

        // AppKey acts only as a switch: exactly "test" picks the sandbox environment, anything
        // else including null picks production; AppId becomes the Adjust app token.
        if ("test".equals(AppKey))
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        else
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(Act, appToken, environment);
        // Verbose SDK logging is set for both environments.
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
            }
        });

        // Settings on config have to be made before this call, since it hands the config to the
        // SDK.
        Adjust.onCreate(config);
        Adjust.setEnabled(true);
    }

    @Override
    public void adActive(Activity Act, Map<String, String> paramMap) {

    }

    @Override
    public void onReceive(Context Act, Intent paramIntent) {

    }

    /**
     * Copies every entry into an Object-valued map and logs the result.
     */
    public Map<String, Object> getMapPlayerInfo(Map<String, String> paramMap) {
        Map<String, Object> eventValue = new HashMap<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            eventValue.put(entry.getKey(), entry.getValue());
        }
        Log.d(TAG, eventValue.toString());

        return eventValue;
    }

    @Override
    public void collectLoginCompile(String eventName, Map<String, String> paramMap) {
        AdjustEvent event = new AdjustEvent(eventName);

        // Each map entry becomes one partner parameter; a null paramMap throws
        // NullPointerException.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            event.addPartnerParameter(entry.getKey(), entry.getValue());
        }

        Adjust.trackEvent(event);
    }

    @Override
    public void collectLevelUP(String eventName, Map<String, String> paramMap) {
        AdjustEvent event = new AdjustEvent(eventName);

        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            event.addPartnerParameter(entry.getKey(), entry.getValue());
        }

        Adjust.trackEvent(event);
    }

    @Override
    public void collectPurchase(String eventName, Map<String, String> paramMap) {
        AdjustEvent event = new AdjustEvent(eventName);

        String revenue = null;
        String currency = null;
        // Missing revenue defaults to "0.0" and missing currency to "", and no other entries are
        // sent; for example {revenue="4.99", currency="USD"} tracks 4.99 USD.
        if (paramMap.get("revenue") != null)
            revenue = paramMap.get("revenue");
        else
            revenue = "0.0";

        if (paramMap.get("currency") != null)
            currency = paramMap.get("currency");
        else
            currency = "";

        // Double.valueOf throws NumberFormatException for text such as "4,99", and the event is
        // then not tracked.
        event.setRevenue(Double.valueOf(revenue), currency);

        Adjust.trackEvent(event);
    }

    @Override
    public void coolectEvent(String eventName, Map<String, String> paramMap) {
        AdjustEvent event = new AdjustEvent(eventName);

        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            event.addPartnerParameter(entry.getKey(), entry.getValue());
        }
        Adjust.trackEvent(event);
    }

    @Override
    public void setActivity(Activity activity) {

    }

    // Activity生命周期
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Reached from AdManager.onResume so Adjust sees the app return to the foreground; onPause
        // mirrors it.
        Adjust.onResume();
    }

    @Override
    public void onPause() {
        Adjust.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so AdManager returns false whenever this adapter is the
        // first it reaches.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
