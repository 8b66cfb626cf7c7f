/*
 * Routes the app's generic ad calls to the Facebook ad wrappers by a numeric type: 1 for
 * interstitial, 2 for banner and 3 for rectangle. adInit reads the type from its third argument
 * and starts loading that format. adActive reads the type from the map's "data" entry and shows
 * that format. The lifecycle and event-collection callbacks do nothing here.
 */
package com.ads.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.ad.InterAd;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class facebookAd extends InterAd {

	private static Activity sAct = null;

	private static facebookAd sInstance = null;

	public static facebookAd getInstance() {
		if (sInstance == null) {
			sInstance = new facebookAd();
		}

		return sInstance;
	}

	@Override
	public void adInit(final Activity Act, final String appId,
			final String AdsType) {

		// Logs the signing key hash each time adInit runs, before the type is parsed.
		getApkKeyhash(Act);

		// A non-numeric type string makes Integer.valueOf throw NumberFormatException here, and it
		// is not caught, so no ad is created. An unknown number such as 4 falls to the default
		// case and creates nothing.
		final int type = Integer.valueOf(AdsType);

		switch (type) {
		case 1:
			Interstitial.getInstance().adInit(Act, appId, AdsType);
			break;
		case 2:
			Banner.getInstance().adInit(Act, appId, AdsType);
			break;
		case 3:
			Rectangle.getInstance().adInit(Act, appId, AdsType);
			break;

		default:
			break;
		}
	}

	@Override
	public void adActive(final Activity Act, final Map<String, String> paramMap) {
		// Defaults to the interstitial. A missing or non-numeric "data" entry, or a null paramMap,
		// throws inside the try, the stack trace is printed, and type stays 1.
		int type = 1;
		try {
			type = Integer.valueOf(paramMap.get("data"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		switch (type) {
		case 1:
			Interstitial.getInstance().adActive(Act, paramMap);
			break;
		case 2:
			Banner.getInstance().adActive(Act, paramMap);
			break;
		case 3:
			Rectangle.getInstance().adActive(Act, paramMap);
			break;

		// Any other number, for example 7, also shows the interstitial, whereas adInit's default
		// case creates nothing.
		default:
			Interstitial.getInstance().adActive(Act, paramMap);
			break;
		}
	}

	@Override
	public void onReceive(Context Act, Intent paramIntent) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public boolean onBackPressed() {
		
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void coolectEvent(String eventName, Map<String, String> paramMap) {
		
	}

	@Override
	public void collectLoginCompile(String eventName, Map<String, String> paramMap) {
		
	}

	@Override
	public void collectLevelUP(String eventName, Map<String, String> paramMap) {
		
	}

	@Override
	public void collectPurchase(String eventName, Map<String, String> paramMap) {
		
	}

	@Override
	public void setActivity(Activity Act) {
		sAct = Act;
	}

	/**
	 * For each certificate the package is signed with, logs the Base64 text of its SHA digest
	 * under the tag "KeyHash:". Lookup and algorithm failures are swallowed, and nothing is logged
	 * in those cases.
	 */
	private void getApkKeyhash(Activity Act) {
		try {
			PackageInfo info = Act.getPackageManager().getPackageInfo(
					Act.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (NoSuchAlgorithmException e) {
		}
	}
}
