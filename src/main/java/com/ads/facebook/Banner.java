/*
 * Keeps one shared banner ad view. adInit builds and loads it, adActive attaches it to an
 * activity's content on the UI thread, and onDestroy releases it, so adActive shows nothing before
 * adInit.
 */
package com.ads.facebook;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Map;

//横幅广告
public class Banner implements AdListener {
	
	/**
	 * Created lazily by getInstance and reset to null by onDestroy, so the next getInstance after
	 * a destroy returns a new object.
	 */
	private static Banner sInstance = null;
	
	private AdView adViewBanner;
	
	
	public static Banner getInstance() {
		if (sInstance == null) {
			sInstance = new Banner();
		}

		return sInstance;
	}
	
	
	/**
	 * Builds a 50-dp-high banner and starts loading it. Calling this again destroys the previous
	 * view first. AppKey is unused.
	 */
	public void adInit(final Activity Act,final String appId,final String AppKey)
	{
		if(adViewBanner != null)
		{
			adViewBanner.destroy();
		}
		
		adViewBanner = new AdView(Act, appId, AdSize.BANNER_HEIGHT_50);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd();
		
	}
	
	/**
	 * Views can only be attached on the UI thread. The null check runs inside the runnable, so a
	 * view cleared by onDestroy before the runnable runs is skipped.
	 */
	public void adActive(final Activity Act, Map<String, String> paramMap)
	{
		Act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(adViewBanner != null)
				{
					Act.addContentView(adViewBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}
	
	
	/**
	 * The singleton is cleared only when a view existed; with no view, the same instance is kept.
	 */
	public void onDestroy()
	{
		if(adViewBanner != null)
		{
			adViewBanner.destroy();
			adViewBanner = null;
			
			sInstance =null;
		}
	}


	@Override
	public void onAdClicked(Ad ad) {
		
	}


	@Override
	public void onAdLoaded(Ad ad) {
		
	}


	@Override
	public void onError(Ad ad, AdError adError) {
		
	}

}
