/*
 * Stand-in for the Facebook SDK's FacebookSdk (a sign-in and sharing service that can't be had
 * here): initialisation only.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context sContext = null;

	public static synchronized void sdkInitialize(Context context) {
		sContext = context.getApplicationContext();
	}

	public static synchronized boolean isInitialized() {
		return sContext != null;
	}
}
