/*
 * Abstract contract that GooglePlusManager implements: init with an activity and init, info and
 * login listeners, then login, logout and info requests. The host must forward its lifecycle and
 * activity-result callbacks through the remaining methods.
 */
package com.alvelor.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvelor.google.GoogleInterface.OnGooglePlusInfoListener;
import com.alvelor.google.GoogleInterface.OnGooglePlusInitListener;
import com.alvelor.google.GoogleInterface.OnGooglePlusLoginListener;

public abstract class InterGooglePlusManager 
{

	public abstract void initgooglePlusLoginSdk(Activity act,OnGooglePlusInitListener initListener,OnGooglePlusInfoListener InfolListener,OnGooglePlusLoginListener LoginListener);
	public abstract void googlePlusLogin(String info);
	public abstract void googlePlusLogout(String info);
	public abstract void googlePlusInfo(String info);
	public abstract void onSaveInstanceState(Bundle outState);
	/**
	 * Must be forwarded so sign-in resolutions and consent screens reach the implementation.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode,Intent data);
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onPause();
	public abstract void onResume();
}
