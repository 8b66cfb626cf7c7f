/*
 * Registers with the WX API at construction, using the "id" from the SDK config's "weixin" entry,
 * then handles JSON share requests. A "Scene" of "GetWeixinInfo", or an uninstalled or unsupported
 * app, sends a status JSON back through RelayNative. Otherwise a "ShareType" of "Text" shares
 * text, and anything else shares a webpage link with an icon thumbnail. The API handle, context
 * and scene are static, so every instance shares them and each construction replaces them.
 */
package com.alvelor.weixin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvelor.game.MResource;
import com.alvelor.impt.RelayNative;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixinMsg extends Activity implements IWeixin {

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	public static String m_AppId = "";

	private static IWXAPI m_Weixinapi;
	private static Activity m_sContext = null;
	//微信缩略图大小
	private static final int THUMB_SIZE = 150;
	//分享到微信场景
	private static int m_Scene;

	public WeixinMsg()
	{
		// Construction alone performs registration, so reflective creation needs no further call.
		onCreate();
	}

	public void onCreate() {
		m_sContext = AppActivity.GetInstance();
		String weixinInfo = AppActivity.GetInstance().GetItemFromSdkConfig("weixin");
		try{
			JSONObject WeixinInfoObject = new JSONObject(weixinInfo);
			// A missing id leaves m_AppId at its prior value before registration.
			m_AppId = WeixinInfoObject.getString("id");
		}catch(JSONException e)
		{
			e.printStackTrace();
		}

		m_Weixinapi = WXAPIFactory.createWXAPI(m_sContext, m_AppId, false);
		// On failure it registers APP_ID on the same handle and records it as the id.
		boolean bReg = m_Weixinapi.registerApp(m_AppId);
		if (!bReg)
		{
			m_Weixinapi.registerApp(APP_ID);
			m_AppId = APP_ID;
		}
		//支持分享到朋友圈
		m_Scene = SendMessageToWX.Req.WXSceneTimeline;
	}

	//获取微信信息
	public void GetWeixinInfo()
	{
		//获取微信版本信息
		int wxSdkVersion = m_Weixinapi.getWXAppSupportAPI();
		//判断微信版本
		boolean bWeixinOpenApi = m_Weixinapi.isWXAppSupportAPI();
		//判断手机是否安装微信
		boolean bWeixinInstall = m_Weixinapi.isWXAppInstalled();

		JSONObject WeixinInfo = new JSONObject();
		try {
			// Flags are encoded as "1" or "0" strings.
			WeixinInfo.put("bWeixinInstall", bWeixinInstall?"1":"0");
			WeixinInfo.put("bWeixinOpenApi", bWeixinOpenApi?"1":"0");
			WeixinInfo.put("WeixinVersion", String.valueOf(wxSdkVersion));
		}catch(JSONException e)
		{
			e.printStackTrace();
		}

		//回调微信信息
		RelayNative.OnWeixinShareRst(WeixinInfo.toString());
	}

	//分享文本或者Web链接
	@Override
	public void shareContext(final String strInfo) {
		final String strScene;
		try {
			JSONObject jsonObject = new JSONObject(strInfo);
			// A missing Scene becomes "", which falls through to the share path.
			strScene = (jsonObject.has("Scene"))?jsonObject.getString("Scene"):"";
			m_sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (strScene != null && strScene.equals("GetWeixinInfo"))
					{
						GetWeixinInfo();
					} else {
						// Instead of sharing, the caller receives the status JSON showing why
						// nothing was sent.
						if (m_Weixinapi.isWXAppInstalled() && m_Weixinapi.isWXAppSupportAPI())
							ChooseShareType(strInfo);
						else
							GetWeixinInfo();
					}
				}
			});
		}catch(JSONException e) {
			RelayNative.LogMsg("Weixin Info");
		}
	}


	private void ChooseShareType(String strInfo) {
		String strShareType = "";
		//获取分享类型
		try{
			JSONObject jsonShareType = new JSONObject(strInfo);
			// Without ShareType the string stays "", so the link branch runs.
			strShareType = jsonShareType.getString("ShareType");
		}catch(JSONException e) {
			RelayNative.LogMsg("Weixin Info");

		}

		if (strShareType != null && strShareType.equals("Text"))
		{
			String strText = "";
			try{
				JSONObject jsonText = new JSONObject(strInfo);
				strText = jsonText.getString("Text");
			}catch(JSONException e){
				RelayNative.LogMsg("WeixinText");
			}
			SendTextToWeixin(strText);
		} else {
			String strTitle = "";
			String strDesc = "";
			String strPageUrl = "";

			try{
				JSONObject jsonURL = new JSONObject(strInfo);
				// A missing key stops the remaining reads; for example a missing Desc leaves
				// PageUrl as "" too.
				strTitle = jsonURL.getString("Title");
				strDesc = jsonURL.getString("Desc");
				strPageUrl = jsonURL.getString("PageUrl");
			}catch(JSONException e) {
				RelayNative.LogMsg("WeixinURL");
			}
			SendLinkToWeixin(strTitle, strDesc, strPageUrl);
		}
	}

	//文本信息分享到微信
	public void SendTextToWeixin(String text){
		// Null or empty text sends nothing and reports nothing back.
		if (text != null && text.length() != 0) {
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			//请求结构
			 SendMessageToWX.Req req = new SendMessageToWX.Req();
			 req.transaction = buildTransaction("text");
			 req.message = msg;
			 req.scene = m_Scene;
			 m_Weixinapi.sendReq(req);
		}
	}

	//分享web链接到微信
	public void SendLinkToWeixin(String strTitle, String strDesc, String strPageUrl) {
		//初始化URL对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = strPageUrl;
		//初始化消息对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = strTitle;
		msg.description = strDesc;

		// The thumbnail is the drawable resource named "icon", looked up by name.
		int Resid =  MResource.getIdByName(m_sContext.getApplicationContext(), "drawable", "icon");

		Bitmap bmp = BitmapFactory.decodeResource(m_sContext.getResources(), Resid);
		// Scaled to 150 by 150 pixels whatever the icon's aspect ratio.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// The full-size bitmap is released once its scaled copy exists.
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = m_Scene;
		m_Weixinapi.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// Tags each request with its type plus the current milliseconds, e.g. "text" at 12345
		// gives "text12345"; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
