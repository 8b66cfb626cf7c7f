/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect, an ad service that can't be had here. The connect
 * succeeds; the offer wall opens over the app as a full-screen dialog and reports through the view
 * notifier as it opens and closes; an event's video reports through the video notifier; the point
 * balance (none earned here) is answered as the server would.
 */
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final int VIEW_OFFER_WALL = 0;
	private static final String CURRENCY = "points";
	private static TapjoyConnect sInstance = null;

	private final Handler mMain = new Handler(Looper.getMainLooper());
	private final Context mContext;
	private final String mAppId;
	private final String mSecretKey;
	private final Hashtable<String, Object> mFlags;
	private TapjoyEarnedPointsNotifier mEarnedPointsNotifier = null;
	private TapjoyViewNotifier mViewNotifier = null;
	private TapjoyVideoNotifier mVideoNotifier = null;
	private int mPoints = 0;

	private TapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, Object> flags) {
		mContext = context;
		mAppId = appId;
		mSecretKey = secretKey;
		mFlags = flags;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, final TapjoyConnectNotifier notifier) {
		sInstance = new TapjoyConnect(context, appId, secretKey, flags);
		sInstance.mMain.post(new Runnable() {
			@Override
			public void run() {
				notifier.connectSuccess();
			}
		});
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		mEarnedPointsNotifier = notifier;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		mViewNotifier = notifier;
	}

	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
		mVideoNotifier = notifier;
	}

	public void showOffers(final TapjoyOffersNotifier notifier) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (mViewNotifier != null)
					mViewNotifier.viewWillOpen(VIEW_OFFER_WALL);
				Dialog wall = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
				wall.setTitle("Tapjoy offer wall");
				wall.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (mViewNotifier != null) {
							mViewNotifier.viewWillClose(VIEW_OFFER_WALL);
							mViewNotifier.viewDidClose(VIEW_OFFER_WALL);
						}
					}
				});
				wall.show();
				if (mViewNotifier != null)
					mViewNotifier.viewDidOpen(VIEW_OFFER_WALL);
				notifier.getOffersResponse();
			}
		});
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				notifier.getUpdatePoints(CURRENCY, mPoints);
			}
		});
	}

	// An event's video started and played to its end.
	void videoStarted() {
		if (mVideoNotifier != null)
			mVideoNotifier.videoStart();
	}

	void videoCompleted() {
		if (mVideoNotifier != null)
			mVideoNotifier.videoComplete();
	}
}
