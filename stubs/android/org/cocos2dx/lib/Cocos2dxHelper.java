/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the members this project calls. The native
 * setters hand their value to the engine stand-in.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
	private static String sPackageName = "";

	public static void init(final Activity activity) {
		sPackageName = activity.getApplicationInfo().packageName;
	}

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}

	public static void nativeSetPlatfromId(String platformId) {
		Cocos2dxEngine.receive("nativeSetPlatfromId", platformId);
	}

	public static void nativeSetPushToken(String token) {
		Cocos2dxEngine.receive("nativeSetPushToken", token);
	}
}
