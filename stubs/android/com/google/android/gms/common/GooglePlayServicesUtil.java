/*
 * Stand-in for Google Play services' GooglePlayServicesUtil. Play services are available on every
 * device here; the error dialog for the other states offers Play services' page in the store.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int errorCode) {
		// Only the three codes defined here count, while the library also counts SERVICE_INVALID
		// as recoverable.
		return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return getErrorDialog(errorCode, activity, requestCode, null);
	}

	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode,
			DialogInterface.OnCancelListener cancelListener) {
		if (!isUserRecoverableError(errorCode))
			return null;
		return new AlertDialog.Builder(activity).setTitle("Google Play services")
				.setMessage("This app needs Google Play services (error " + errorCode + ").")
				.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Every recoverable code opens the store page, while in the library
						// SERVICE_DISABLED opens the app's settings to enable it instead.
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.gms")), requestCode);
					}
				}).setOnCancelListener(cancelListener).create();
	}
}
