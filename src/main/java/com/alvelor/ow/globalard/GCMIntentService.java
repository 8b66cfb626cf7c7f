package com.alvelor.ow.globalard;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvelor.base.EyPushService;
import com.alvelor.game.CommonUtilities;
import com.google.android.gcm.GCMBaseIntentService;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Receives what the GCM server sends: the registration id goes to the engine as the push token,
 * a message is shown as a notification.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";
	// 由PushMsgMgr在注册前设置
	public static String mSendId = CommonUtilities.SENDER_ID;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// Called each time registration completes, so the engine always holds the latest token.
		Cocos2dxHelper.nativeSetPushToken(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "unregistered " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
		if (message != null) {
			// Every push uses number 0, so each new message replaces the one before. The title is
			// the app's label.
			EyPushService.showNotification(context, 0, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), message);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "error " + errorId);
	}
}
