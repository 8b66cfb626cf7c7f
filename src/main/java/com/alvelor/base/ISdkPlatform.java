/*
 * Platforms extend this class. Optional features (binding, deleting accounts, server lists,
 * adverts) have empty bodies, so a platform overrides only the ones it supports. Login, ads and
 * every Activity lifecycle hook are abstract and must be written by each platform. pay and
 * checkSdkFunc give shared defaults built on isLogined and the SDK config.
 */
package com.alvelor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lua.AppActivity;

/**
 * Base of the SDK platforms: the calls RelayNative and AppActivity make on the platform.
 */
public abstract class ISdkPlatform {
	// 平台标识
	protected static String proxyId = "";

	public void initSDK(Activity mainAct, String strInfo, Bundle savedInstanceState) {
	}

	public abstract boolean isLogined();

	public abstract int login(String strInfo);

	public abstract int logout();

	public abstract void loginComplete(String strData);

	public abstract int enter(String strCode);

	public abstract void sendPlayerInfo(String strInfo);

	// 未登录时不能支付
	public int pay(String strInfo) {
		// 0 lets payment go on and -1 refuses it. The test uses the subclass's own isLogined.
		return isLogined() ? 0 : -1;
	}

	public void bindAccount(String strInfo) {
	}

	public void delAccount(String strInfo) {
	}

	public void queryServerLst(String strInfo) {
	}

	public void popAdvert(String strInfo) {
	}

	// 功能是否开启：SDK配置中有该项
	public boolean checkSdkFunc(String strFlag) {
		// A missing key and an unreadable config both give "", so either counts as off; a key
		// whose value is an empty string is off too. Example: with {"qq":{...}} in the config,
		// checkSdkFunc("qq") is true.
		return AppActivity.GetInstance().GetItemFromSdkConfig(strFlag).length() != 0;
	}

	public abstract void adsInit(Activity act, String strInfo, Bundle savedInstanceState);

	public abstract void adsActive(Activity act, String strInfo);

	public abstract void onReceive(Context act, Intent paramIntent);

	public abstract boolean onActivityCreate(Activity mainAct, Bundle savedInstanceState);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract void onStart();

	public abstract void onResume();

	public abstract void onNewIntent(Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void attachBaseContext(Context newBase);

	public abstract void onPause();

	public abstract void onStop();

	public abstract void onDestroy();

	public abstract boolean doExit();

	/**
	 * AppActivity calls the default back handling only when this returns false, so true means the
	 * platform took the press.
	 */
	public abstract boolean onBackPressed();

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract boolean checkUpdate(String strInfo, Activity ctx);

	public abstract void OpenMarket(String info, Activity ctx);
}
