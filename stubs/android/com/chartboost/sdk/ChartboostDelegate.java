/*
 * Stand-in for the Chartboost SDK's delegate: the callbacks Chartboost makes while it caches,
 * shows and closes an ad and asks for a click's confirmation. Each does nothing unless the app
 * overrides it; the should-hooks allow.
 */
package com.chartboost.sdk;

import android.app.Activity;

public abstract class ChartboostDelegate {
	public boolean shouldRequestInterstitial(String location) {
		return true;
	}

	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didCacheInterstitial(String location) {
	}

	public void didDisplayInterstitial(String location) {
	}

	public void didClickInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}

	public void didDismissInterstitial(String location) {
	}

	public boolean shouldDisplayRewardedVideo(String location) {
		return true;
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didDisplayRewardedVideo(String location) {
	}

	public void didClickRewardedVideo(String location) {
	}

	public void didCloseRewardedVideo(String location) {
	}

	public void didDismissRewardedVideo(String location) {
	}

	public boolean shouldRequestMoreApps(String location) {
		return true;
	}

	public boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	public void didCacheMoreApps(String location) {
	}

	public void didDisplayMoreApps(String location) {
	}

	public void didClickMoreApps(String location) {
	}

	public void didCloseMoreApps(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	// A click waits until the app answers through Chartboost.didPassAgeGate.
	public void didPauseClickForConfirmation(Activity activity) {
	}
}
