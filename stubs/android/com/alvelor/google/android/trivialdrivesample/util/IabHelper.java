/*
 * Stand-in for the in-app billing helper (IabHelper) and the app store behind it, which can't be
 * had here. Setup succeeds; a purchase opens the store's purchase screen for the caller's request
 * code, and its result is a failure (not paid) whatever the screen returns, unless a test has set
 * the store to pay (storePays), which makes a Purchase of that sku and type. The store keeps what
 * the account owns (storeOwned) and the details it holds for each sku (storeSkuDetails, set by a
 * test). Asynchronous answers come on the main thread.
 */
package com.alvelor.google.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final String ITEM_TYPE_INAPP = "inapp";
	// The store's response codes
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	static final String TAG = "IabHelper";

	// The store's side: unpaid, no details and nothing owned until a test sets them.
	public static boolean storePays = false;
	public static final Map<String, String> storeSkuDetails = new HashMap<String, String>();
	public static final List<Purchase> storeOwned = new ArrayList<Purchase>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	// The purchase whose screen is open
	private OnIabPurchaseFinishedListener mPurchaseListener = null;
	private int mRequestCode;
	private String mPurchaseSku, mPurchaseType, mPurchasePayload;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Both arguments are ignored here; the sample's IabHelper keeps the key to verify each
	 * purchase's signature, which this stub never does.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d(TAG, msg);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				logDebug("Billing service connected.");
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() {
		mHandler.removeCallbacksAndMessages(null);
		mPurchaseListener = null;
	}

	/**
	 * No setup or busy check here; the sample's helper throws IllegalStateException if setup has
	 * not finished or another async operation is running.
	 */
	public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		for (Purchase owned : storeOwned) {
			if (owned.getSku().equals(sku)) {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned"), null);
				return;
			}
		}
		mPurchaseListener = listener;
		mRequestCode = requestCode;
		mPurchaseSku = sku;
		mPurchaseType = itemType;
		mPurchasePayload = extraData;
		logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
		act.startActivityForResult(new Intent(ACTION_PURCHASE).setPackage("com.android.vending")
				.putExtra("sku", sku).putExtra("type", itemType).putExtra("developerPayload", extraData), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (!storePays) {
			listener.onIabPurchaseFinished(resultCode == Activity.RESULT_CANCELED
					? new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Not paid: user canceled")
					: new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Not paid"), null);
			return true;
		}
		Purchase purchase = new Purchase(mPurchaseType, mPurchaseSku, mPurchasePayload);
		storeOwned.add(purchase);
		logDebug("Purchase successful: " + purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	// The purchases the account owns
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				for (Purchase purchase : storeOwned)
					inv.addPurchase(purchase);
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mHandler.post(new Runnable() {
			public void run() {
				if (storeOwned.remove(purchase))
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
				else
					listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
			}
		});
	}

	// The details the store holds for the given skus, in their order; skus it doesn't know are left out.
	public ArrayList<String> lquerySkuDetailsList(ArrayList<String> skus, String itemType) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus) {
			if (storeSkuDetails.containsKey(sku))
				details.add(storeSkuDetails.get(sku));
		}
		return details;
	}
}
