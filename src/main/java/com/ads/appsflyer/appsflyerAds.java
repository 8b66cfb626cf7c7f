/*
 * Sends app events to the AppsFlyer attribution library through the shared InterAd interface,
 * using a lazily created singleton. adInit stores the activity in a static field, sets the key,
 * starts tracking and registers a listener that only logs conversion and attribution results. The
 * resume and pause hooks and every event call use that stored activity, so adInit or setActivity
 * must run before them. Each collect method may set the customer user id from the map's
 * "accountId" entry, then sends one tracking event whose values are a copy of the map.
 */
package com.ads.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ad.InterAd;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.DebugLogQueue;

import java.util.HashMap;
import java.util.Map;

public class appsflyerAds extends InterAd {

    private static appsflyerAds sInstance = null;
    private static String TAG = appsflyerAds.class.getSimpleName();
	
	private static Activity sAct = null;
	private static String sAppId = "";
	private static String sAppKey = "";
 

    public static appsflyerAds getInstance() {
        if (sInstance == null) {
            sInstance = new appsflyerAds();
        }
        return sInstance;
    }
 
    
 
	@Override
	public void adInit(Activity Act,String appId, String AppKey) {
		sAct = Act;
		
		// The appId argument is what gets passed as the AppsFlyer key.
		AppsFlyerLib.setAppsFlyerKey(appId);

        AppsFlyerLib.sendTracking(Act.getApplicationContext());
        // The listener only writes what it receives to the log; no conversion or attribution data
        // is kept or handed back to callers.
        AppsFlyerLib.registerConversionListener(Act, new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                DebugLogQueue.getInstance().push("\nGot conversion data from server");
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                printMap(attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }

            private void printMap(Map<String, String> map) {
                for (String key : map.keySet()) {
                    Log.d(TAG, key + "=" + map.get(key));
                }
            }
        });
	}
	

	@Override
	public void adActive(Activity Act, Map<String, String> paramMap) {
		
	}

	@Override
	public void onReceive(Context Act, Intent paramIntent) {
		
	}

    /**
     * Reads the id through the activity stored by adInit or setActivity, not through the Act
     * argument.
     */
    public String getAppsFlyerUID(final Activity Act){
        return AppsFlyerLib.getAppsFlyerUID(sAct);
    }


    

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		// Relies on sAct having been set; before adInit or setActivity it is still null.
		AppsFlyerLib.onActivityResume(sAct);
	}

	
	@Override
	public void onPause() {
		AppsFlyerLib.onActivityPause(sAct);
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

    @Override
    public void setActivity(Activity Act) {
        sAct = Act;

    }
    
    /**
     * Copies every String pair into a Map<String, Object>, the value type trackEvent takes. For
     * example, {accountId=42, level=7} yields the same two pairs, which are also logged. A null
     * paramMap would throw here, which is why every caller checks for it first.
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
		// A null map sends nothing. A non-empty accountId is set as the customer user id before
		// the event is tracked, so the event carries it; an empty or absent one skips that call.
		// eventName is ignored, and the fixed name "af_login" is sent instead.
		if (null!=paramMap){
            String UserId = paramMap.get("accountId");
            if (null!=UserId&&0!=UserId.length())
                AppsFlyerLib.setCustomerUserId(UserId);

            AppsFlyerLib.trackEvent(sAct,"af_login", getMapPlayerInfo(paramMap));
        }
	}
	
	@Override
	public void collectLevelUP(String eventName, Map<String, String> paramMap) {
        if (null!=paramMap){
            String UserId = paramMap.get("accountId");
            if (null!=UserId&&0!=UserId.length())
                AppsFlyerLib.setCustomerUserId(UserId);


            AppsFlyerLib.trackEvent(sAct,"af_level_achieved", getMapPlayerInfo(paramMap));
        }
	}
	
	@Override
	public void collectPurchase(String eventName, Map<String, String> paramMap) {
        if (null!=paramMap){
            String UserId = paramMap.get("accountId");
            if (null!=UserId&&0!=UserId.length())
                AppsFlyerLib.setCustomerUserId(UserId);


            AppsFlyerLib.trackEvent(sAct,"af_purchase", getMapPlayerInfo(paramMap));
        }
	}
	
	@Override
	public void coolectEvent(String eventName, Map<String, String> paramMap) {
        if (null!=paramMap){
            String UserId = paramMap.get("accountId");
            if (null!=UserId&&0!=UserId.length())
                AppsFlyerLib.setCustomerUserId(UserId);


            // Unlike the three methods above, this one sends the caller's eventName rather than a
            // fixed AppsFlyer event name.
            AppsFlyerLib.trackEvent(sAct,eventName, getMapPlayerInfo(paramMap));
        }
	}

}
