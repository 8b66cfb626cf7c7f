/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the API it makes. WeChat is another app on the
 * device (package com.tencent.mm): it is installed when the package manager knows it, and its API
 * level is the version code it is installed with. A request sent to it reaches it only when it is
 * installed and the app was registered; WeChat keeps each request it got (received).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";
	// The lowest WeChat API level this SDK talks to
	public static final int MIN_SUPPORTED_API = 100;
	public static final List<SendMessageToWX.Req> received = new ArrayList<SendMessageToWX.Req>();

	/**
	 * appId and checkSignature are ignored in this stub; the SDK checks WeChat's signature when
	 * checkSignature is true.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context.getApplicationContext());
	}

	private static class Api implements IWXAPI {
		private final Context mContext;
		private String mAppId = null;

		Api(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.length() == 0)
				return false;
			mAppId = appId;
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed();
		}

		private boolean installed() {
			try {
				mContext.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return getWXAppSupportAPI() >= MIN_SUPPORTED_API;
		}

		@Override
		public int getWXAppSupportAPI() {
			try {
				return (int) mContext.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0).getLongVersionCode();
			} catch (PackageManager.NameNotFoundException e) {
				return 0;
			}
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (mAppId == null || !installed())
				return false;
			synchronized (received) {
				received.add(req);
			}
			return true;
		}
	}
}
