/*
 * Stand-in for the in-app billing helper's Purchase: one paid item as the store records it, with
 * the item type it was bought as (the same String object).
 */
package com.alvelor.google.android.trivialdrivesample.util;

import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private static final Random sRandom = new Random();
	private final String mItemType, mSku, mDeveloperPayload, mOrderId, mToken;
	private final long mPurchaseTime;

	Purchase(String itemType, String sku, String developerPayload) {
		mItemType = itemType;
		mSku = sku;
		mDeveloperPayload = developerPayload;
		mOrderId = String.format("GPA.%04d-%04d-%04d-%05d", sRandom.nextInt(10000), sRandom.nextInt(10000),
				sRandom.nextInt(10000), sRandom.nextInt(100000));
		mToken = UUID.randomUUID().toString().replace("-", "");
		mPurchaseTime = System.currentTimeMillis();
	}

	public String getItemType() {
		return mItemType;
	}

	public String getSku() {
		return mSku;
	}

	/**
	 * Bare JSON here; the sample helper's Purchase prefixes it with "PurchaseInfo(type:...)".
	 */
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("itemType", mItemType).put("orderId", mOrderId).put("productId", mSku)
					.put("purchaseTime", mPurchaseTime).put("developerPayload", mDeveloperPayload)
					.put("purchaseToken", mToken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}
}
