/*
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in and sharing service that can't be had
 * here): initialisation, and the app id from the manifest's meta-data.
 */
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
	public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
	private static Context sContext = null;

	public static synchronized void sdkInitialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized() {
		return sContext != null;
	}

	public static synchronized Context getApplicationContext() {
		return sContext;
	}

	public static synchronized String getApplicationId() {
		try {
			ApplicationInfo info = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(APPLICATION_ID_PROPERTY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
