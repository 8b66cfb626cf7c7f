/*
 * Stand-in for the Facebook SDK's ShareDialog: shares a link through the Facebook app.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 0xFB02;
	private final Activity mActivity;

	public enum Mode {
		NATIVE
	}

	public ShareDialog(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The content type is ignored and only the Facebook app's presence counts, while the SDK also
	 * counts its web dialog for links; the mode is ignored too.
	 */
	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return FacebookApp.isInstalled();
	}

	public boolean canShow(ShareContent content, Mode mode) {
		return FacebookApp.isInstalled();
	}

	public void show(ShareContent content) {
		FacebookApp.show(mActivity, REQUEST_CODE, "share", content);
	}

	public void show(ShareContent content, Mode mode) {
		FacebookApp.show(mActivity, REQUEST_CODE, "share", content);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Sharer.Result>() {
			@Override
			public Sharer.Result read(Intent data) {
				return new Sharer.Result();
			}
		});
	}
}
