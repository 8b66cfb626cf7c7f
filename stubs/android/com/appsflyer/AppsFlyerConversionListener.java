/*
 * Stand-in for the AppsFlyer SDK, an attribution service that can't be had here: what it tells the
 * app about how the install and app opens were attributed.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);

	void onAppOpenAttribution(Map<String, String> attributionData);

	void onAttributionFailure(String errorMessage);
}
