/*
 * Abstract contract for a purchase manager. Init takes the activity and the listeners for init,
 * pay, consume and restore results, and later calls start a payment, consume, order restore or
 * price lookup. The host activity forwards its lifecycle and result callbacks through the
 * remaining methods.
 */
package com.alvelor.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvelor.google.GoogleInterface.OnGoogleGetPriceListener;
import com.alvelor.google.GoogleInterface.OnGoogleInitListener;
import com.alvelor.google.GoogleInterface.OnGooglePayConsumeListener;
import com.alvelor.google.GoogleInterface.OnGooglePayListener;
import com.alvelor.google.GoogleInterface.OnGoogleRestoreOrderListener;

public abstract class InterGooglePayManager
{
	public abstract void initGooglePaySdk(Activity act,OnGoogleInitListener Initlistener,OnGooglePayListener payListener,OnGooglePayConsumeListener ConsumeListener,OnGoogleRestoreOrderListener restoreListener);
	public abstract void googlePay(String goodsId,String extraData,String goodsType,int ConsumeType);
	public abstract void googleConsumeAsync(String info);
	public abstract void googleRestoreOrderId(String info);
	/**
	 * Price lookups take their listener on each call rather than from init.
	 */
	public abstract void googleGetPrice(String goodsIdArray,String itemType,OnGoogleGetPriceListener listener);
	/**
	 * The host forwards activity results here so purchase flows started from the activity can
	 * finish.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode,Intent data);
	public abstract void onSaveInstanceState(Bundle outState);
	public abstract void onStart();
	public abstract void onStop();
	public abstract void onDestroy();
	public abstract void onPause();
	public abstract void onResume();
}
