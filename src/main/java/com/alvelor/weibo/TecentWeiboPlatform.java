/*
 * Shares text to a Tencent microblog account in three steps: initWeiboSdk reads key, secret and
 * redirect URL from the app's SDK config, enter opens the OAuth authorize dialog on the UI thread,
 * and AuthDialogListener stores the returned token and posts the content on a background thread.
 * The steps pass data through static fields, so initWeiboSdk must run before enter, and
 * mShareContent and mOpenid hold what the latest call set. Outcomes reach the user as toasts
 * posted to the UI thread.
 */
package com.alvelor.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvelor.base.IWeiboPlatform;
import com.alvelor.game.MResource;
import com.alvelor.weibo.common.UtilHelper;
import com.alvelor.weibo.common.Weibo;
import com.alvelor.weibo.common.WeiboAsyncRunner;
import com.alvelor.weibo.common.WeiboDialogError;
import com.alvelor.weibo.common.WeiboDialogListener;
import com.alvelor.weibo.common.WeiboException;
import com.alvelor.weibo.common.WeiboParameters;
import com.alvelor.weibo.common.WeiboToken;

import java.io.IOException;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class TecentWeiboPlatform implements IWeiboPlatform {
		
	private static Activity sContext = null;
 
	private static String APP_KEY    = "";

	private static String APP_SECRET   = "";
 
	private static String REDIRECT_URL = "";
	

	private static String mShareContent = "";
	private static String mOpenid = "";
	
	public TecentWeiboPlatform() {
	}
	
	@Override
	public void initWeiboSdk(Activity aActivity)
	{
		sContext = aActivity;
		AppActivity activity = AppActivity.GetInstance();
		String strTencentWeibo = activity.GetItemFromSdkConfig("tencentWeibo");
		
		// A missing field leaves that value empty; if the config is not valid JSON the exception
		// is printed and all three values keep what they held.
		try {
			JSONObject jsonObject = new JSONObject(strTencentWeibo);
			APP_KEY = jsonObject.has("key") ? jsonObject.getString("key") : "";
			APP_SECRET = jsonObject.has("secret") ? jsonObject.getString("secret") : "";
			REDIRECT_URL = jsonObject.has("url") ? jsonObject.getString("url") : "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
 
	/**
	 * Returns 0 at once; authorization and posting finish later through AuthDialogListener.
	 */
	public int enter(final int nCode, final String strShareContent) 
	{
		sContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Kept in a static field so AuthDialogListener can read it after authorization
				// completes.
				mShareContent = strShareContent;
		        Weibo weibo = Weibo.getInstance();
		       
		        weibo.setupConsumerConfig(APP_KEY, APP_SECRET);
		        weibo.setRedirectUrl(REDIRECT_URL);
		        
		        weibo.setOperateUrl("https://open.t.qq.com/api/t/", "", "", "", "", "", "https://open.t.qq.com/cgi-bin/oauth2/authorize");
		        
		        weibo.authorize(sContext,  new AuthDialogListener());
			}});
		
		return 0;
	}

	/**
	 * The access token is read from the Weibo singleton, so setAccessToken must run first; the
	 * openid is the one saved by the last authorization, and lon and lat are sent only when
	 * non-empty.
	 */
	private void asyncUpdate(Weibo weibo, String strAppKey, String strContent, String lon, String lat) throws WeiboException {
		WeiboParameters bundle = new WeiboParameters();
        bundle.add("format", "json");
        bundle.add("content", strContent);
        // A fixed value is sent as the client IP, not the device's address.
        bundle.add("clientip", "115.239.210.26");
        bundle.add("oauth_consumer_key", strAppKey);
        bundle.add("access_token", weibo.getAccessToken().getToken());
        bundle.add("openid", mOpenid);
        bundle.add("oauth_version", "2.a");
        bundle.add("scope", "all");

        if (!TextUtils.isEmpty(lon)) {
        	bundle.add("lon", lon);
        }
        if (!TextUtils.isEmpty(lat)) {
        	bundle.add("lat", lat);
        }

        String url = Weibo.SERVER + "add";
        WeiboAsyncRunner weiboRunner = new WeiboAsyncRunner(weibo);
        
        weiboRunner.request(sContext, url, bundle, "POST", new weiboRunnerListener());
	}
	/**
	 * WeiboAsyncRunner calls these on its request thread, which is why each callback posts its
	 * toast back to the UI thread.
	 */
	class weiboRunnerListener implements WeiboAsyncRunner.RequestListener {

		@Override
		public void onComplete(String response) {
			// Runs on the request's thread, so the toast is shown on the UI thread.
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UtilHelper.showToast(sContext, sContext.getResources().getString(MResource.getIdByName(sContext, "string", "eyu_game_share_success")));
				}
			});
		}
		
		@Override
		public void onIOException(IOException e) {
					 
		}
		
		@Override
		public void onError(final WeiboException e) {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The toast reads Process error: followed by the exception message.
					UtilHelper.showToast(sContext, String.format("Process error:%s", e.getMessage()));
				}
			});
		}
		
	}
	
	/**
	 * Handles the authorize dialog's result; only onComplete acts, and the other callbacks are
	 * empty.
	 */
	class AuthDialogListener implements WeiboDialogListener {
		
		@Override
		public void onWeiboException(WeiboException e) {
		}
		
		@Override
		public void onError(WeiboDialogError e) {
		}
		
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            
            // Saved before the token check, so it is overwritten even when no token came back.
            mOpenid = values.getString("openid");
            
            if (token != null) 
            {
                Weibo weibo = Weibo.getInstance();
                
            	// The token is paired with APP_SECRET, given the raw expires_in string, and
            	// installed on the singleton before asyncUpdate reads it back.
            	WeiboToken accessToken = new WeiboToken(token, APP_SECRET);
                accessToken.setExpiresIn(expires_in);
            	weibo.setAccessToken(accessToken);
            	
            	try {
					asyncUpdate(weibo, APP_KEY, mShareContent, "", "");
				} catch (WeiboException e) {
					e.printStackTrace();
					// A failure while building the request is shown through the same error toast
					// as a failed post.
					new weiboRunnerListener().onError(e);
				}
            }
            
            
		}
		
		@Override
		public void onCancel() {
		}
	}
}
