/*
 * Follows the banner's life cycle but with a 250-dp-high rectangle view. adInit destroys any
 * earlier view and loads a new one, adActive adds the current view to the activity's content on
 * the UI thread, and onDestroy releases it. These calls share the view field, so adActive shows
 * nothing before adInit.
 */
package com.ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.Map;

//矩形广告
public class Rectangle implements AdListener {
	
	private static Rectangle sInstance = null;
	
	private AdView adViewRectangle;

	
	public static Rectangle getInstance() {
		if (sInstance == null) {
			sInstance = new Rectangle();
		}

		return sInstance;
	}
	
	
	/**
	 * Each call creates and loads a new view; the previous view is destroyed first.
	 */
	public void adInit(final Activity Act,final String appId,final String AppKey)
	{
		if(adViewRectangle != null)
		{
			adViewRectangle.destroy();
		}
		
		adViewRectangle = new AdView(Act, appId, AdSize.RECTANGLE_HEIGHT_250);
		adViewRectangle.setAdListener(this);
		adViewRectangle.loadAd();
		
	}
	
	public void adActive(final Activity Act, Map<String, String> paramMap)
	{
		// The null check runs before posting, so a null view posts no runnable at all; the
		// runnable reads the field again when it runs.
		if(adViewRectangle != null)
		{
			Act.runOnUiThread(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					Act.addContentView(adViewRectangle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			});
		}
	}
	
	
	public void onReceive(Context Act, Intent paramIntent)
	{
		
	}
	
	
	/**
	 * The singleton is cleared only when a view existed, so the next getInstance builds a fresh
	 * object.
	 */
	public void onDestroy()
	{
		if(adViewRectangle != null)
		{
			adViewRectangle.destroy();
			adViewRectangle = null;
			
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
