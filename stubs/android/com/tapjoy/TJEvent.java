/*
 * Stand-in for the Tapjoy SDK's TJEvent: send asks for the event's content, which is then
 * available (and ready at once when preloaded); showContent plays it over the app as a full-screen
 * dialog, reporting through the event's callback and the connect's video notifier, and closing
 * the dialog ends it. Shown content must be sent for again.
 */
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class TJEvent {
	private final Context mContext;
	private final String mName;
	private final TJEventCallback mCallback;
	private boolean mPreload = false;
	private boolean mAvailable = false;
	private boolean mReady = false;

	public TJEvent(Context context, String name, TJEventCallback callback) {
		mContext = context;
		mName = name;
		mCallback = callback;
	}

	public void enablePreload(boolean preload) {
		mPreload = preload;
	}

	public void send() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mAvailable = true;
				mReady = mPreload;
				mCallback.sendEventCompleted(TJEvent.this, true);
			}
		});
	}

	public boolean isContentAvailable() {
		return mAvailable;
	}

	public boolean isContentReady() {
		return mReady;
	}

	public void showContent() {
		if (!mAvailable)
			return;
		mAvailable = mReady = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Dialog video = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
				video.setTitle("Tapjoy video " + mName);
				video.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						TapjoyConnect.getTapjoyConnectInstance().videoCompleted();
						mCallback.contentDidDisappear(TJEvent.this);
					}
				});
				video.show();
				mCallback.contentDidShow(TJEvent.this);
				TapjoyConnect.getTapjoyConnectInstance().videoStarted();
			}
		});
	}
}
