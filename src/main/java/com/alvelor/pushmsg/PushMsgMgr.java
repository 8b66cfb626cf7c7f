/*
 * Reads the app's USE_GCM meta-data to choose GCM or JPush, saves the choice in shared
 * preferences, registers with that service and passes the device token to the native game side
 * through Cocos2dxHelper. It also starts EyPushService and forwards local-notification requests,
 * given as JSON strings, either as broadcasts to that service or directly to JPush. onCreate must
 * run first, because it sets the shared sActivity that every other method uses and the mode flag
 * that onDestroy reads. Most work is posted to the UI thread, so the calls return before it
 * happens.
 */
package com.alvelor.pushmsg;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alvelor.base.EyPushService;
import com.alvelor.game.MResource;
import com.alvelor.ow.globalard.GCMIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgMgr {
	
	/**
	 * Set on the first GetSingleton call and reused after that.
	 */
	public static PushMsgMgr pushMsgMgr = null;

	/**
	 * Static and set only inside onCreate's UI-thread task. It stays false until that task runs,
	 * and also when the meta-data lookup fails.
	 */
	private static boolean mUseGcm = false;
	private static Activity sActivity=null;
	/**
	 * Filled from the JPUSH_TAG meta-data in onInitJPush. It can become null when the key is
	 * absent, and loginComplete allows for that.
	 */
	private String mJpushtag = "";

	public static PushMsgMgr GetSingleton() {
        if (pushMsgMgr == null) {
        	pushMsgMgr = new PushMsgMgr();
        }
        return pushMsgMgr;
    }

	public void onCreate() {
		sActivity=AppActivity.GetInstance();
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);

					// metaData is null when the app has no meta-data at all. The resulting
					// exception is caught and mUseGcm stays false, so JPush is used.
					mUseGcm = appInfo.metaData.getBoolean("USE_GCM", false);

					// Stores "gcm" or "jpush" under pushtype in the private SP file. commit writes
					// synchronously, so the value is saved before initialization continues.
					SharedPreferences sp = sActivity.getSharedPreferences("SP", Context.MODE_PRIVATE);
					SharedPreferences.Editor editorS = sp.edit();
					if (mUseGcm) {
						editorS.putString("pushtype", "gcm");
					} else {
						editorS.putString("pushtype", "jpush");
					}
					editorS.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when reading the meta-data failed, so one of the two services is
				// initialized either way.
				if (mUseGcm) {
					onInitGcmPush();
				} else {
					onInitJPush();
				}
			}
		});
		// Starts EyPushService whichever push service is chosen.
		onInitEyPushService();
	}

	public void onDestroy() {
		// Only GCM needs teardown here; in JPush mode the method does nothing.
		if(mUseGcm) {
			GCMRegistrar.onDestroy(sActivity);
		}
	}
	public void onInitEyPushService() {	
		AppActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.GetInstance().startService(new Intent(EyPushService.INTENT_PUSHSERVICE));
			}
		});
	}

	/**
	 * checkDevice and checkManifest throw when the device or manifest cannot use GCM; the method
	 * then logs and returns without a token. An already stored registration id goes straight to
	 * native code. An empty one starts registration with the sender id from the
	 * eyu_game_googleplay_id string resource, and no token is passed here in that case.
	 */
	public void onInitGcmPush() {
		try {
			GCMRegistrar.checkDevice(sActivity);
			GCMRegistrar.checkManifest(sActivity);
		} catch (Exception e) {
			Log.d("PushMsgMgr",e.getMessage());
			return;
		}
		final String regId = GCMRegistrar.getRegistrationId(sActivity);
		if (regId.equals("")) {
			// Stored in GCMIntentService's static field before register is called.
			GCMIntentService.mSendId = sActivity.getString(MResource.getIdByName(sActivity, "string", "eyu_game_googleplay_id"));
			GCMRegistrar.register(sActivity, GCMIntentService.mSendId);
		} else {
			Cocos2dxHelper.nativeSetPushToken(regId);
		}
	}
	
	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Reads the optional JPUSH_TAG meta-data, then initializes JPush, passes its registration id
	 * to native code and installs the notification builder. Each step has its own try block, so a
	 * missing tag does not stop initialization.
	 */
	public void onInitJPush() {
		try {
			ApplicationInfo appInfo = sActivity.getPackageManager().getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);
			mJpushtag = appInfo.metaData.getString("JPUSH_TAG");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			JPushInterface.setDebugMode(false);
			JPushInterface.init(sActivity);
			String regId = JPushInterface.getRegistrationID(sActivity);
			Cocos2dxHelper.nativeSetPushToken(regId);
			setStyleBasic();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * strInfo is a JSON object whose time is a delay in seconds. It is rewritten in place to
	 * absolute epoch milliseconds, and packagename is added. For time 60 at current time T ms, the
	 * broadcast carries T + 60000. A missing id becomes "0", and malformed JSON is logged with
	 * nothing sent.
	 */
	public void addLocalNotification(final String strInfo){
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					long time = 0;
					String messageId = "0";
					JSONObject jsonObject = new JSONObject(strInfo);
					
					if(jsonObject.has("time"))
						time = jsonObject.getLong("time");

					// Without a time key the delay is 0, so the stored time is simply the current
					// time.
					jsonObject.put("time",System.currentTimeMillis() + 1000 * time);

					if(jsonObject.has("id"))
						messageId = jsonObject.getString("id");
					jsonObject.put("packagename" ,sActivity.getPackageName());

					Intent intent = new Intent();
					intent.setAction(EyPushService.ADD_LOCALNOTIFICATION);
					intent.putExtra("id", messageId);
					intent.putExtra("data", jsonObject.toString());
					sActivity.sendBroadcast(intent);
					

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends the id, or "0", together with the unchanged JSON for EyPushService to remove. No time
	 * conversion happens here.
	 */
	public void delLocalNotification(final String strInfo){
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String messageId = "0";
					JSONObject jsonObject = new JSONObject(strInfo);
					if(jsonObject.has("id"))
						messageId = jsonObject.getString("id");

					Intent intent = new Intent();
					intent.setAction(EyPushService.DEL_LOCALNOTIFICATION);
					intent.putExtra("id", messageId);
					intent.putExtra("data", jsonObject.toString());
					sActivity.sendBroadcast(intent);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds a JPush local notification. style selects the builder id, data becomes the extras and
	 * time is seconds from now. id must be numeric: "12a" throws NumberFormatException, which is
	 * caught, and nothing is scheduled.
	 */
	public void addJPushLocalNotification(final String strInfo){
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String title = "", msg = "";
					long style = 0;
					long id = 0;
					long time = 0;
					String data = "";

					JSONObject jsonObject = new JSONObject(strInfo);
					if(jsonObject.has("title"))
						title = jsonObject.getString("title");
					if(jsonObject.has("msg"))
						msg = jsonObject.getString("msg");
					if(jsonObject.has("style"))
						style = jsonObject.getLong("style");
					if(jsonObject.has("id"))
						id = Long.valueOf(jsonObject.getString("id"));
					if (jsonObject.has("time")) {
						time = jsonObject.getLong("time");
					}
					if (jsonObject.has("data")) {
						data = jsonObject.getString("data");
					}
					
					JPushLocalNotification ln = new JPushLocalNotification();
					ln.setBuilderId(style);
					ln.setTitle(title);
					ln.setContent(msg);
					ln.setExtras(data);  
					ln.setNotificationId(id);
					ln.setBroadcastTime(System.currentTimeMillis() + 1000 * time);
					JPushInterface.addLocalNotification(sActivity,ln);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}



	/**
	 * Removes by the same numeric id; a missing id removes id 0.
	 */
	public void delJPushLocalNotification(final String strInfo){
		sActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					long id = 0;
					JSONObject jsonObject = new JSONObject(strInfo);
					if(jsonObject.has("id"))
						id = Long.valueOf(jsonObject.getString("id"));

					JPushInterface.removeLocalNotification(sActivity, id);

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * lTime is in seconds. The tag is the package name with dots turned into underscores, or the
	 * JPUSH_TAG value if set, followed by the local hour stamp yyyyMMddHH. For example, package
	 * a.b.c yields a_b_c followed by ten digits, so the tag changes every hour.
	 */
	public	void loginComplete(long lTime) {
		Date nowDate = new Date();
		try {
			nowDate.setTime(lTime * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SimpleDateFormat sDateFormat;
		sDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
		String strDate = sDateFormat.format(nowDate);
		String strPkgName = Cocos2dxHelper.getCocos2dxPackageName().replace(".", "_");
		// A null or empty meta-data tag falls back to the package-based prefix.
		if (!(mJpushtag == null || mJpushtag.length() == 0)) {
			strPkgName = mJpushtag;
		}
		setTag(strPkgName+strDate);
		String strDeviceId = "";
		setAlias(strDeviceId);
	}


	/**
	 * Accepts only CJK ideographs in the range U+4E00 to U+9FA5, ASCII digits and letters,
	 * underscore and hyphen. The {0,} quantifier lets the empty string match as well. The pattern
	 * is compiled again on every call.
	 */
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}
	/**
	 * Splits on commas into an insertion-ordered set, which drops duplicates. If any piece fails
	 * validation, no tags are sent at all. The alias is passed as null.
	 */
	private void setTag(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}
		JPushInterface.setAliasAndTags(sActivity.getApplicationContext(), null, tagSet);
	}

	/**
	 * Sets only the alias and passes null tags; empty or invalid aliases are dropped without any
	 * call.
	 */
	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!isValidTagAndAlias(alias)) {
			return;
		}
		JPushInterface.setAliasAndTags(sActivity.getApplicationContext(), alias, null);
	}
	/**
	 * Uses the drawable icon_push for the status bar, falling back to icon when that id is 0 or
	 * the lookup throws.
	 */
	private void setStyleBasic() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(sActivity);
		int jpushIcon = 0;
		try {		
			jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon_push");
			if (jpushIcon == 0) {
				jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon");
			}
		} catch (Exception e) {
			e.printStackTrace();
			jpushIcon = MResource.getIdByName(sActivity, "drawable", "icon");
		}
	        
		builder.statusBarDrawable = jpushIcon;
		// The |= keeps any defaults the builder already has while adding sound and lights.
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动清除
		builder.notificationDefaults |= Notification.DEFAULT_SOUND; // 设置为铃声与闪光灯都要
		builder.notificationDefaults |= Notification.DEFAULT_LIGHTS; // 设置为铃声与闪光灯都要
		
		// Builder id 1 matches the "style" value that addJPushLocalNotification passes to
		// setBuilderId.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	
}
