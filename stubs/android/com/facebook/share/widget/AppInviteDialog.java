/*
 * Stand-in for the Facebook SDK's AppInviteDialog: invites friends to the app through the
 * Facebook app.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	public static final int REQUEST_CODE = 0xFB04;

	public static final class Result {
	}

	private final Activity mActivity;

	public AppInviteDialog(Activity activity) {
		mActivity = activity;
	}

	public static boolean canShow() {
		return FacebookApp.isInstalled();
	}

	public void show(AppInviteContent content) {
		FacebookApp.show(mActivity, REQUEST_CODE, "appinvite", content);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
			@Override
			public Result read(Intent data) {
				// The answer's data is dropped, so this Result carries nothing, unlike the SDK's,
				// whose getData returns the answer's bundle.
				return new Result();
			}
		});
	}
}
