/*
 * Stand-in for Google Cloud Messaging's client helper, GCMRegistrar, and for the GCM server it
 * talks to, which can't be had here. register assigns the app a registration id and delivers it
 * to the app's GCMIntentService as a registration, as the server does.
 */
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_UNREGISTERED = "unregistered";

	// Every device here runs Google services.
	public static void checkDevice(Context context) {
	}

	// The app must declare its GCMIntentService, which receives what the server sends.
	public static void checkManifest(Context context) {
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context, serviceName(context)), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("No service " + serviceName(context) + " in the manifest");
		}
	}

	static String serviceName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(INTENT_REGISTRATION).setClassName(context, serviceName(context));
		if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
			intent.putExtra(EXTRA_ERROR, "INVALID_SENDER");
		} else {
			intent.putExtra(EXTRA_REGISTRATION_ID, "APA91" + UUID.randomUUID().toString().replace("-", ""));
		}
		context.startService(intent);
	}

	public static void onDestroy(Context context) {
	}
}
