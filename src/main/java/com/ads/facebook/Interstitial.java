/*
 * Wraps one full-screen interstitial ad as a singleton. adInit replaces any earlier ad and starts
 * loading it, adActive shows it only once it has loaded, and dismissal or onDestroy destroys it.
 * After a dismissal the field is null, so adInit must run again before another show.
 */
package com.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Map;

//插屏广告
public class Interstitial implements InterstitialAdListener {
	
	private static Interstitial sInstance = null;
	
	private InterstitialAd interstitialAd;

	
	public static Interstitial getInstance() 
	{
		if (sInstance == null) 
		{
			sInstance = new Interstitial();
		}

		return sInstance;
	}
	
	public void adInit(final Activity Act,final String appId,final String AppKey)
	{
		if(interstitialAd != null)
		{
			interstitialAd.destroy();
			interstitialAd = null;
		}
		
		interstitialAd = new InterstitialAd(Act, appId);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
		
	}
	
	public void adActive(final Activity Act, Map<String, String> paramMap)
	{
		// If the ad has not finished loading, the call does nothing, and nothing is queued to show
		// later.
		if (interstitialAd != null && interstitialAd.isAdLoaded()) 
		{
			Act.runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					interstitialAd.show();
				}
			});
		}
	}
	
	public void onDestroy()
	{
		if (interstitialAd != null) 
		{
			interstitialAd.destroy();
			interstitialAd = null;
			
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

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	/**
	 * Releases the ad that was just shown. Because of this, a later onDestroy finds no ad and
	 * leaves the singleton in place.
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		if (interstitialAd != null) 
		{
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}

}
