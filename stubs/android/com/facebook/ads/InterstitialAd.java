/*
 * Stand-in for the Facebook Audience Network SDK's InterstitialAd: loadAd loads the placement's ad
 * and tells the listener; show displays it over the app as a full-screen dialog (displayed), a tap
 * on it is a click, and closing it dismisses it (dismissed). A shown ad must be loaded again
 * before it can be shown again.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InterstitialAd implements Ad {
	private final Context mContext;
	private final String mPlacementId;
	private InterstitialAdListener mListener = null;
	private boolean mLoaded = false;
	private Dialog mDialog = null;

	public InterstitialAd(Context context, String placementId) {
		mContext = context;
		mPlacementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				if (mListener != null)
					mListener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded() {
		return mLoaded;
	}

	public boolean show() {
		if (!mLoaded || mDialog != null)
			return false;
		mLoaded = false;
		mDialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		mDialog.setTitle("Facebook interstitial " + mPlacementId);
		View ad = new View(mContext);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onAdClicked(InterstitialAd.this);
			}
		});
		mDialog.setContentView(ad);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialog = null;
				if (mListener != null)
					mListener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		mDialog.show();
		if (mListener != null)
			mListener.onInterstitialDisplayed(this);
		return true;
	}

	public void destroy() {
		mLoaded = false;
		mListener = null;
		if (mDialog != null)
			mDialog.dismiss();
	}
}
