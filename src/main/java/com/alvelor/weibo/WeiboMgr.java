/*
 * Accepts a JSON share request with platform and content fields and, on the UI thread, builds a
 * fresh platform through WeiboPlatformFactory, initialises it with the host activity and starts
 * the share. The singleton captures AppActivity's instance when constructed, so it must be created
 * after that activity exists.
 */
package com.alvelor.weibo;

import android.app.Activity;

import com.alvelor.base.IWeiboPlatform;
import com.alvelor.base.WeiboPlatformFactory;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboMgr 
{
	private static Activity sActivity = null;
	public static IWeiboPlatform weiboPlatform = null;
	public static WeiboMgr weiboMgr = null;
	
	public static WeiboMgr GetSingleton()
	{
		if (weiboMgr == null)
		{
			weiboMgr = new WeiboMgr();
		}
		
		return weiboMgr;
	}
	
	public WeiboMgr()
	{
		init();
	}
	
	public void init()
	{		
		AppActivity activity = AppActivity.GetInstance();
		sActivity = activity;
	}
	
	public void shareWeibo(String jsonStr)
	{
		try {
			String strPlatfromName;
			String strShareContent;
			JSONObject jsonObject = new JSONObject(jsonStr);
			strPlatfromName = jsonObject.has("platform") ? jsonObject.getString("platform") : "";
			strShareContent = jsonObject.has("content") ? jsonObject.getString("content") : "";
			
			// A missing or empty platform or content drops the request without notice; invalid
			// JSON only prints the exception.
			if (strPlatfromName.isEmpty() || strShareContent.isEmpty()) {
				return;
			}
			
			final String platformName = strPlatfromName;
			final String shareContent = strShareContent;
			sActivity.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					WeiboPlatformFactory weiboPlatformFactory = WeiboPlatformFactory.getSingleton();
					// A new platform is built for every share and replaces the one held in the
					// static weiboPlatform field.
					weiboPlatform = weiboPlatformFactory.createSdkPlatform(platformName);
					weiboPlatform.initWeiboSdk(sActivity);
					weiboPlatform.enter(0, shareContent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void onDestroy()
	{
		
	}
}
