/*
 * Stand-in for the Facebook SDK's AppEventsLogger: keeps whether the app is in the foreground, as
 * the app events server would see it.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	private static boolean sActive = false;

	public static void activateApp(Context context) {
		sActive = true;
	}

	public static void deactivateApp(Context context) {
		sActive = false;
	}

	public static boolean isActive() {
		return sActive;
	}
}
