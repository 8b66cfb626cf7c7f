/*
 * Stand-in for the Facebook SDK's GameRequestDialog: sends a game request through the Facebook
 * app; the answer carries the request's id.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
	public static final int REQUEST_CODE = 0xFB03;
	public static final String EXTRA_REQUEST_ID = "request";

	public static final class Result {
		private final String mRequestId;

		Result(String requestId) {
			mRequestId = requestId;
		}

		public String getRequestId() {
			return mRequestId;
		}
	}

	private final Activity mActivity;

	public GameRequestDialog(Activity activity) {
		mActivity = activity;
	}

	public void show(GameRequestContent content) {
		FacebookApp.show(mActivity, REQUEST_CODE, "apprequests", content);
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
			@Override
			public Result read(Intent data) {
				// A missing answer or request id throws FacebookException here; the recipients
				// that the SDK's Result also lists are not kept.
				String requestId = data == null ? null : data.getStringExtra(EXTRA_REQUEST_ID);
				if (requestId == null)
					throw new FacebookException("game request answer without request id");
				return new Result(requestId);
			}
		});
	}
}
