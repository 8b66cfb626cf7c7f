/*
 * Part of the Facebook SDK stand-in: the Facebook app on the device, which shows the share, game
 * request and app invite dialogs. Without it a dialog can't be shown and showing does nothing.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareContent;

final class FacebookApp {
	static final String PACKAGE = "com.facebook.katana";
	static final String ACTION = "com.facebook.katana.DIALOG";
	static final String EXTRA_DIALOG = "dialog";

	static boolean isInstalled() {
		try {
			FacebookSdk.getApplicationContext().getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// Opens the dialog in the Facebook app for a result, with the content to show
	static void show(Activity activity, int requestCode, String dialog, ShareContent content) {
		if (!isInstalled())
			return;
		Intent intent = new Intent(ACTION).setPackage(PACKAGE).putExtra(EXTRA_DIALOG, dialog)
				.putExtras(content.getParameters());
		activity.startActivityForResult(intent, requestCode);
	}
}
