/*
 * Stand-in for the Facebook Audience Network SDK's AdView: a view as high as its AdSize (in dp)
 * that fills its parent's width. loadAd fills it with the placement's ad and tells the listener
 * once it has loaded; a click on the loaded ad reaches the listener; destroy empties it.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
	private final String mPlacementId;
	private final AdSize mAdSize;
	private AdListener mListener = null;
	private boolean mLoaded = false;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		mPlacementId = placementId;
		mAdSize = adSize;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoaded && mListener != null)
					mListener.onAdClicked(AdView.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				setBackgroundColor(Color.WHITE);
				setContentDescription("Facebook ad " + mPlacementId);
				if (mListener != null)
					mListener.onAdLoaded(AdView.this);
			}
		});
	}

	public void destroy() {
		mLoaded = false;
		mListener = null;
		setBackground(null);
		setContentDescription(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(mAdSize.getHeight() * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
