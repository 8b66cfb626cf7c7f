/*
 * Stand-in for the QQ SDK's Tencent entry point. QQ is another app on the device (package
 * com.tencent.mobileqq): a share reaches it when it is installed, QQ keeps each share it got
 * (received) and the listener hears that it completed; when QQ is not installed the listener gets
 * an error. The listener is called on the main thread, after shareToQQ returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.share.QQShare;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final List<Bundle> received = new ArrayList<Bundle>();
	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-1, "QQ is not installed", QQ_PACKAGE));
				}
			});
			return;
		}
		final Bundle share = new Bundle(params);
		share.putString("appid", mAppId);
		synchronized (received) {
			received.add(share);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
					response.put("type", share.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE));
				} catch (JSONException e) {
				}
				listener.onComplete(response);
			}
		});
	}
}
