/*
 * Routes calls to SDK adapters that are loaded by reflection. adInit loads the class named by the
 * "Class" parameter, calls its static getInstance, registers the resulting InterAd in a static map
 * under that class name and initializes it with AppId and AppKey. adActive and the collect methods
 * look adapters up by the same name and do nothing when none is found, so adInit for a class must
 * come first. Lifecycle methods fan out to every registered adapter.
 */
package com.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdManager {
    private static String TAG = AdManager.class.getSimpleName();

    private static AdManager sInstance = null;
    private static InterAd Ad = null;
    private static String sCls = "";

    /**
     * Lazily creates the single instance on the first call; the reflective lookup runs only on
     * that call and only when sCls is non-empty, and any failure is printed and swallowed.
     */
    public static AdManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdManager();
             if (Ad == null && sCls !=null && sCls.length() !=0)  {
                try {
                    Class AdCls = Class.forName(sCls);
                    Ad  = (InterAd)AdCls.getMethod("getInstance").invoke(AdCls,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return sInstance;
    }

    private Map<String, InterAd> mAdManager = null;
    /**
     * Keyed by the fully qualified class name passed as "Class" and static, so shared by all
     * instances; a second adInit with the same name replaces the earlier entry. HashMap iteration
     * order is unspecified, so adapters receive lifecycle calls in no fixed order.
     */
    private static Map<String, InterAd> mapAds = new HashMap<String, InterAd>();

    public void initAdModule(Activity Act, Map<String, String> paramMap) {
    }
    public void adInit(Activity Act, Map<String, String> paramMap) {
        // A missing key yields null, which is handed to the adapter unchanged; paramMap itself
        // must be non-null.
        String appId =  paramMap.get("AppId");
        String appKey =  paramMap.get("AppKey");
        String appClass = paramMap.get("Class");

        // 通过反射获取SDK实现类的单例
        InterAd iAd = null;
        if (appClass !=null && appClass.length() !=0 ) {
            try {
                Class AdCls = Class.forName(appClass);
                // invoke with a null argument array calls the static no-argument getInstance; an
                // unknown class, a missing method or a wrong return type is printed and leaves iAd
                // null, so nothing is registered.
                iAd  = (InterAd)AdCls.getMethod("getInstance").invoke(AdCls,null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (iAd != null) {
            // Registered before its adInit runs, so if that call throws, the entry stays and still
            // receives lifecycle and event calls.
            mapAds.put(appClass, iAd);
            iAd.adInit(Act, appId, appKey);
        }
    }

    public void adActive(Activity Act, Map<String, String> paramMap) {

        String strCls = paramMap.get("Class");
        // A null or unregistered class name finds nothing and the call is dropped without error.
        InterAd AdTemp = mapAds.get(strCls);
        if (AdTemp !=null) {
            AdTemp.adActive(Act, paramMap);
        }
    }
    public void onReceive(Context Act, Intent paramIntent) {
    }

    public Map<String, InterAd> getMAdManager() {
        return mAdManager;
    }

    // Activity 生命周期
    public void onStart()
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onStart();
        }
    }
    public void onResume()
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onResume();
        }
    }
    public void onPause()
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onPause();
        }
    }
    public void onStop()
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onStop();
        }
    }
    public void onDestroy()
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onDestroy();
        }
    }
    public boolean onBackPressed()
    {
        // Only the first adapter reached by iteration is asked and its answer returned; others are
        // skipped, and an empty map gives false.
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            return entity.getValue().onBackPressed();
        }

        return false;
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Iterator<Map.Entry<String, InterAd>> It = mapAds.entrySet().iterator();
        while (It.hasNext()) {
            Map.Entry<String, InterAd> entity = It.next();
            entity.getValue().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void collectLoginCompile(String Class, String eventName, Map<String, String> paramMap)
    {
        // An empty or unregistered name drops the event silently; the same guard is used by the
        // other collect methods.
        if (Class !=null && Class.length() !=0 ) {
            InterAd AdTemp = mapAds.get(Class);
            if (AdTemp !=null) {
                AdTemp.collectLoginCompile(eventName, paramMap);
            }
        }
    }

    public void collectLevelUP(String Class, String eventName, Map<String, String> paramMap)
    {
        if (Class !=null && Class.length() !=0 ) {
            InterAd AdTemp = mapAds.get(Class);
            if (AdTemp !=null) {
                AdTemp.collectLevelUP(eventName, paramMap);
            }
        }
    }

    public void collectPurchase(String Class, String eventName, Map<String, String> paramMap)
    {
        if (Class !=null && Class.length() !=0 ) {
            InterAd AdTemp = mapAds.get(Class);
            if (AdTemp !=null) {
                AdTemp.collectPurchase(eventName, paramMap);
            }
        }
    }

    public void coolectEvent(String Class, String eventName, Map<String, String> paramMap)
    {
        if (Class !=null && Class.length() !=0 ) {
            InterAd AdTemp = mapAds.get(Class);
            if (AdTemp !=null) {
                AdTemp.coolectEvent(eventName, paramMap);
            }
        }
    }
}
