/*
 * Lazily creates one share handler and forwards each share request to it on the UI thread. The
 * handler class name is read from the SDK config's "weixin" entry, with "classNew" taking
 * precedence over "class", and is loaded reflectively from this package.
 */
package com.alvelor.weixin;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinMgr {
	/**
	 * Stays null until creation succeeds, so a failed attempt is retried on the next share.
	 */
	private IWeixin weixin = null;
	private static WeixinMgr weixinMgr = null;

	public static WeixinMgr GetInstance() {
		if (weixinMgr == null) {
			weixinMgr = new WeixinMgr();
		}
		return weixinMgr;
	}

	public void doShareContext(final String strInfo) {
		AppActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (weixin == null) {
					String weixinInfo = AppActivity.GetInstance().GetItemFromSdkConfig("weixin");
					try {
						JSONObject WeixinInfoObject = new JSONObject(weixinInfo);
						String weixinClass;
						if (WeixinInfoObject.has("classNew")) {
							weixinClass = WeixinInfoObject.getString("classNew");
						} else {
							weixinClass = WeixinInfoObject.getString("class");
						}
						weixin = createWeixin(weixinClass);
					}catch (JSONException e){
						e.printStackTrace();
					}
				}
				if (weixin != null) {
					weixin.shareContext(strInfo);
				}
			}
		});
	}

	public IWeixin createWeixin(String strType) {
		IWeixin weixinObj = null;
		try {
			String strPackageName = "com.alvelor.weixin";
			// For example "WeixinMsg" loads com.alvelor.weixin.WeixinMsg through its no-argument
			// constructor; any caught reflection failure yields null.
			weixinObj = (IWeixin) Class.forName(strPackageName + "."+ strType).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return weixinObj;
	}
}
