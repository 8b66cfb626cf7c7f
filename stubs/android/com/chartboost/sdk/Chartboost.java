/*
 * Stand-in for the Chartboost SDK, an ad service that can't be had here. A session starts with the
 * app's id and signature; caching an ad for a location loads it and tells the delegate; showing
 * displays it over the app as a full-screen dialog (loading it first if it
 * isn't cached). Closing it (or back) closes and dismisses it; a
 * tap on it is a click, which first asks the delegate to confirm the user's age and goes through
 * when didPassAgeGate answers true. It follows the activity's lifecycle as the SDK does.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

/**
 * Caching in this stub makes no network request and has no failure path: once started with a
 * delegate, and unless a should-hook declines, the kind and location are simply marked cached and
 * didCache runs on the main looper. The Chartboost SDK fetches ads from its servers and can fail
 * to load them. Showing in this stub opens an empty full-screen dialog whether or not the location
 * was cached, whereas the SDK displays the downloaded ad creative.
 */
public class Chartboost {
	private static final int INTERSTITIAL = 0, REWARDED_VIDEO = 1, MORE_APPS = 2;
	private static final String[] KINDS = { "interstitial", "rewarded video", "more apps" };

	private static final Handler sMain = new Handler(Looper.getMainLooper());
	private static final Set<String> sCached = new HashSet<String>();
	private static Activity sActivity = null;
	private static String sAppId = null;
	private static String sAppSignature = null;
	private static CBLogging.Level sLoggingLevel = null;
	private static ChartboostDelegate sDelegate = null;
	private static String sLifecycle = "";
	private static Dialog sShown = null;
	private static int sShownKind = INTERSTITIAL;
	private static String sShownLocation = null;
	private static boolean sClickPaused = false;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		sActivity = activity;
		sAppId = appId;
		sAppSignature = appSignature;
		sCached.clear();
		sShown = null;
		sClickPaused = false;
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		sLoggingLevel = level;
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	// 生命周期: the activity's last lifecycle call, as the SDK follows it
	public static String getLifecycle() {
		return sLifecycle;
	}

	public static void onCreate(Activity activity) {
		sActivity = activity;
		sLifecycle = "created";
	}

	public static void onStart(Activity activity) {
		sLifecycle = "started";
	}

	public static void onResume(Activity activity) {
		sLifecycle = "resumed";
	}

	public static void onPause(Activity activity) {
		sLifecycle = "paused";
	}

	public static void onStop(Activity activity) {
		sLifecycle = "stopped";
	}

	public static void onDestroy(Activity activity) {
		sLifecycle = "destroyed";
		if (sShown != null)
			sShown.dismiss();
	}

	// Back closes an ad on screen.
	public static boolean onBackPressed() {
		if (sShown == null)
			return false;
		sShown.dismiss();
		return true;
	}

	public static boolean hasInterstitial(String location) {
		return sCached.contains(INTERSTITIAL + location);
	}

	public static void cacheInterstitial(String location) {
		cache(INTERSTITIAL, location);
	}

	public static void showInterstitial(String location) {
		show(INTERSTITIAL, location);
	}

	public static boolean hasRewardedVideo(String location) {
		return sCached.contains(REWARDED_VIDEO + location);
	}

	public static void cacheRewardedVideo(String location) {
		cache(REWARDED_VIDEO, location);
	}

	public static void showRewardedVideo(String location) {
		show(REWARDED_VIDEO, location);
	}

	public static boolean hasMoreApps(String location) {
		return sCached.contains(MORE_APPS + location);
	}

	public static void cacheMoreApps(String location) {
		cache(MORE_APPS, location);
	}

	public static void showMoreApps(String location) {
		show(MORE_APPS, location);
	}

	public static void didPassAgeGate(boolean pass) {
		if (!sClickPaused || sShown == null)
			return;
		sClickPaused = false;
		if (pass) {
			Dialog ad = sShown;
			int kind = sShownKind;
			String location = sShownLocation;
			if (kind == INTERSTITIAL)
				sDelegate.didClickInterstitial(location);
			else if (kind == REWARDED_VIDEO)
				sDelegate.didClickRewardedVideo(location);
			else
				sDelegate.didClickMoreApps(location);
			sShown = null;
			ad.setOnDismissListener(null);
			ad.dismiss();
			dismissed(kind, location);
		}
	}

	private static void cache(final int kind, final String location) {
		if (sAppId == null || sDelegate == null)
			return;
		if (kind == INTERSTITIAL && !sDelegate.shouldRequestInterstitial(location))
			return;
		if (kind == MORE_APPS && !sDelegate.shouldRequestMoreApps(location))
			return;
		sMain.post(new Runnable() {
			@Override
			public void run() {
				sCached.add(kind + location);
				if (kind == INTERSTITIAL)
					sDelegate.didCacheInterstitial(location);
				else if (kind == REWARDED_VIDEO)
					sDelegate.didCacheRewardedVideo(location);
				else
					sDelegate.didCacheMoreApps(location);
			}
		});
	}

	private static void show(final int kind, final String location) {
		if (sAppId == null || sDelegate == null)
			return;
		sMain.post(new Runnable() {
			@Override
			public void run() {
				if (sShown != null)
					return;
				if (kind == INTERSTITIAL ? !sDelegate.shouldDisplayInterstitial(location)
						: kind == REWARDED_VIDEO ? !sDelegate.shouldDisplayRewardedVideo(location)
						: !sDelegate.shouldDisplayMoreApps(location))
					return;
				sCached.remove(kind + location);
				display(kind, location);
			}
		});
	}

	private static void display(final int kind, final String location) {
		final Dialog ad = new Dialog(sActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
		ad.setTitle("Chartboost " + KINDS[kind] + " " + location);
		View content = new View(sActivity);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sClickPaused = true;
				sDelegate.didPauseClickForConfirmation(sActivity);
			}
		});
		ad.setContentView(content);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				sShown = null;
				sClickPaused = false;
				if (kind == INTERSTITIAL)
					sDelegate.didCloseInterstitial(location);
				else if (kind == REWARDED_VIDEO)
					sDelegate.didCloseRewardedVideo(location);
				else
					sDelegate.didCloseMoreApps(location);
				dismissed(kind, location);
			}
		});
		sShown = ad;
		sShownKind = kind;
		sShownLocation = location;
		ad.show();
		if (kind == INTERSTITIAL)
			sDelegate.didDisplayInterstitial(location);
		else if (kind == REWARDED_VIDEO)
			sDelegate.didDisplayRewardedVideo(location);
		else
			sDelegate.didDisplayMoreApps(location);
	}

	private static void dismissed(int kind, String location) {
		if (kind == INTERSTITIAL)
			sDelegate.didDismissInterstitial(location);
		else if (kind == REWARDED_VIDEO)
			sDelegate.didDismissRewardedVideo(location);
		else
			sDelegate.didDismissMoreApps(location);
	}
}
