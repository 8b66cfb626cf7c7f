/*
 * Gives callers a single entry point to the Google Plus and billing managers, loading both by
 * class name through reflection. If a manager class cannot be loaded, its field stays null and
 * every call for it returns without doing anything. The init methods store the activity in mAct,
 * and the pay, consume, restore, price, login and info calls need that activity to post their work
 * to the UI thread. Until an init has run, those requests are dropped without any callback. Logout
 * and the lifecycle methods are forwarded directly on the caller's thread.
 */
package com.alvelor.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleOpenApi {

	/**
	 * Package prefix for Class.forName, giving names such as com.alvelor.google.GooglePayManager.
	 */
	private  final static String ImportClass = "com.alvelor.google.";
	
	private static GoogleOpenApi sInstance = null;
	private static String	TAG = GoogleOpenApi.class.getSimpleName();
	private static InterGooglePlusManager GooglePlusManager = null;
	private static InterGooglePayManager GooglePayManager = null;
	private static Activity				mAct = null;
	
		
	public static  GoogleOpenApi getInstance(){
		
		// The first call creates the facade and resolves both managers; later calls reuse them
		// without retrying a failed load.
		if( sInstance == null )
		{
			sInstance = new GoogleOpenApi();
			try {
				Class PlusManagerCls = Class.forName(ImportClass+"GooglePlusManager");
				// Calls the static getInstance of the loaded class; for a static method the
				// receiver argument is ignored.
				GooglePlusManager = (InterGooglePlusManager) PlusManagerCls.getMethod("getInstance").invoke(PlusManagerCls);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				Class GooglePayManagerCls = Class.forName(ImportClass+"GooglePayManager");
				GooglePayManager = (InterGooglePayManager) GooglePayManagerCls.getMethod("getInstance").invoke(GooglePayManagerCls);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return sInstance;
	}
	
	public void initGooglePaySdk(final Activity context,
			final GoogleInterface.OnGoogleInitListener InitListener,
			final GoogleInterface.OnGooglePayListener paylistener,
			final GoogleInterface.OnGooglePayConsumeListener payConsumelistener,
			final GoogleInterface.OnGoogleRestoreOrderListener RestoreOrderlistener) {
		if( GooglePayManager!=null )
		{
			// mAct is shared by both init methods, so the activity from the most recent init is
			// used for later calls.
			mAct = context;
			// The manager's init runs on the UI thread, so the init listener is called later, not
			// before this method returns.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePayManager.initGooglePaySdk(context, InitListener, paylistener, payConsumelistener, RestoreOrderlistener);
				}
			});
		}
	};
	
	
	public void initGooglePlusSdk(final Activity context,
			final GoogleInterface.OnGooglePlusInitListener listener,
			final GoogleInterface.OnGooglePlusInfoListener Infolistener,
			final GoogleInterface.OnGooglePlusLoginListener Loginlistener
			){
		if( GooglePlusManager!=null )
		{
			mAct = context;
			context.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePlusManager.initgooglePlusLoginSdk(context, listener, Infolistener, Loginlistener);
				}
			});
		}
	};

	// goodsType = inapp or subs
	public void googlePay(final String GoodsId, final String extraData, final String goodsType, final int ConsumeType ) {
		// The result reaches the pay listener registered in initGooglePaySdk, not a listener
		// passed here.
		if( GooglePayManager == null ){ return ; }
		// Without a prior init, mAct is null and the purchase request is dropped silently.
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePayManager.googlePay(GoodsId, extraData ,goodsType, ConsumeType);
				}
			});
		}
	};
	public void googleConsumeAsync(final String info ){
		if( GooglePayManager == null ){ return ; }
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePayManager.googleConsumeAsync(info);
				}
			});
		}
	};
	public void googleRestoreOrderId(final String info ) {
		if( GooglePayManager == null ){ return ; }
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePayManager.googleRestoreOrderId(info);
				}
			});
		}
	};
	/**
	 * The price listener is passed per call, unlike the pay callbacks, which are fixed at init.
	 */
	public void googleGetPrice(final String goodsInfo, final String itemType , final GoogleInterface.OnGoogleGetPriceListener listener) {
		if( GooglePayManager == null ){ return ; }
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePayManager.googleGetPrice(goodsInfo, itemType, listener);
				}
			});
		}
	};
	public void googlePlusLogin(final String info) {
		if( GooglePlusManager == null ){ return ; }
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePlusManager.googlePlusLogin(info);
				}
			});
		}
	};
	public void googlePlusInfo(final String info ){
		if( GooglePlusManager == null ){ return ; }
		if( mAct!=null )
		{
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run(){
					GooglePlusManager.googlePlusInfo(info);
				}
			});
		}
	};

	/**
	 * Unlike login and info, logout does not need mAct and runs on the caller's thread.
	 */
	public void googlePlusLogout(final String info ){
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.googlePlusLogout(info);
	};
	
	public void onStart(){
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.onStart();
	};
	public void onStop() {
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.onStop();
	};
	public void onSaveInstanceState(Bundle outState){
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.onSaveInstanceState(outState);
	};
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Every activity result goes to both managers, billing first.
		if( GooglePayManager != null  )
		{
			GooglePayManager.onActivityResult(requestCode, resultCode, data);
		}
		if( GooglePlusManager != null  )
		{
			GooglePlusManager.onActivityResult(requestCode, resultCode, data);
		}
	};
	public void onDestroy(){
		if( GooglePayManager != null  )
		{
			GooglePayManager.onDestroy();
		}
		if( GooglePlusManager != null  )
		{
			GooglePlusManager.onDestroy();
		}
	};
	public void onPause() {
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.onPause();
	}
	public void onResume() {
		if( GooglePlusManager == null ){ return ; }
		GooglePlusManager.onResume();
	}

}
