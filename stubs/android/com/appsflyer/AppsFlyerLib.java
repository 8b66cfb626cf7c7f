/*
 * Stand-in for the AppsFlyer SDK (AppsFlyerLib), an attribution service that can't be had here.
 * Each tracked launch and event is kept as the attribution server would record it: the dev key,
 * the event's name and values and the customer user id set at the time. The install gets an
 * AppsFlyer id, kept in the app's preferences across starts; the first launch tracked delivers
 * the install's conversion data (organic: no campaign can be had here) to the registered listener.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AppsFlyerLib {
	public static final List<String> events = new ArrayList<String>();
	private static String sDevKey = null;
	private static String sCustomerUserId = null;
	private static AppsFlyerConversionListener sListener = null;
	private static boolean sForeground = false;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
	}

	private static synchronized void keep(String name, Map<String, Object> values) {
		events.add("appsflyer " + name + (values == null ? "" : " " + new TreeMap<String, Object>(values))
				+ " key=" + sDevKey + (sCustomerUserId == null ? "" : " user=" + sCustomerUserId));
	}

	public static void setAppsFlyerKey(String key) {
		sDevKey = key;
	}

	public static void setCustomerUserId(String id) {
		sCustomerUserId = id;
	}

	public static String getAppsFlyerUID(Context context) {
		SharedPreferences sp = prefs(context);
		if (!sp.contains("uid")) {
			String uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
			sp.edit().putString("uid", uid).commit();
		}
		return sp.getString("uid", "");
	}

	public static void sendTracking(Context context) {
		getAppsFlyerUID(context);
		final boolean install = !prefs(context).getBoolean("launched", false);
		prefs(context).edit().putBoolean("launched", true).commit();
		keep(install ? "install" : "launch", null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (install && sListener != null) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("af_status", "Organic");
					sListener.onInstallConversionDataLoaded(data);
				}
			}
		});
	}

	public static void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		sListener = listener;
	}

	public static void onActivityResume(Activity activity) {
		sForeground = true;
	}

	public static void onActivityPause(Activity activity) {
		sForeground = false;
	}

	public static boolean isForeground() {
		return sForeground;
	}

	public static void trackEvent(Context context, String name, Map<String, Object> values) {
		keep(name, values);
	}
}
