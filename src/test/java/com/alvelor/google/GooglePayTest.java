/*
 * Exercises the in-app billing bridge against three static IabHelper fields. storePays decides
 * whether a purchase screen ends in payment, storeSkuDetails holds the details the store returns
 * per product id, and storeOwned holds purchases not yet consumed. start resets all three before
 * Device.start, because as statics they would otherwise carry over between tests. Results reach
 * the engine as JSON strings under OnGooglePayRst, OnGooglePayConsumeRst, OnGooglePayGetPriceRst
 * and OnGooglePayGetInventoryRst, where code 1 marks success. ConsumeType 1 leaves a purchase
 * owned until doGooglePayConsume, while the default consumes it.
 */
package com.alvelor.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvelor.google.android.trivialdrivesample.util.IabHelper;
import com.alvelor.impt.RelayNative;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		IabHelper.storePays = false;
		IabHelper.storeSkuDetails.clear();
		IabHelper.storeOwned.clear();
		activity = Device.start();
	}

	@Test
	public void unpaidPurchaseFails() throws Exception {
		Device.call("doGooglePay {\"goodsId\":\"gem_100\"}");
		// The purchase opens the billing PURCHASE screen, which is recorded in Device.screens.
		assertEquals("com.android.vending.billing.PURCHASE", Device.screens.get(0).getAction());
		List<String> rst = Cocos2dxEngine.received("OnGooglePayRst");
		assertEquals(1, rst.size());
		// With storePays false the screen ends without payment, reported as code -2, and nothing
		// is left owned.
		assertEquals(-2, new JSONObject(rst.get(0)).getInt("code"));
		assertTrue(IabHelper.storeOwned.isEmpty());
	}

	@Test
	public void paidPurchaseIsConsumedThenReported() throws Exception {
		IabHelper.storePays = true;
		RelayNative.doGooglePay("{\"goodsId\":\"gem_100\",\"extend\":\"order-7\"}");
		// Runs pending main-looper work so the purchase screen has been started before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, screen.requestCode);
		// Answers the purchase screen as paid; the bridge consumes the purchase and then reports
		// it.
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, new Intent());
		Device.settle();
		List<String> rst = Cocos2dxEngine.received("OnGooglePayRst");
		assertEquals(1, rst.size());
		JSONObject json = new JSONObject(rst.get(0));
		assertEquals(1, json.getInt("code"));
		JSONObject purchase = new JSONObject(json.getString("data"));
		assertEquals("gem_100", purchase.getString("productId"));
		// The extend field travels as the purchase's developerPayload and comes back inside data.
		assertEquals("order-7", purchase.getString("developerPayload"));
		// The purchase was consumed before the report, so storeOwned is empty again.
		assertTrue(IabHelper.storeOwned.isEmpty());
	}

	@Test
	public void consumeType1ReportsAtOnceAndConsumesOnRequest() throws Exception {
		IabHelper.storePays = true;
		Device.call("doGooglePay {\"goodsId\":\"gem_100\",\"ConsumeType\":1}");
		// With ConsumeType 1 the code 1 result comes at once, and the purchase stays in storeOwned
		// with no consume result yet.
		assertEquals(1, new JSONObject(Cocos2dxEngine.received("OnGooglePayRst").get(0)).getInt("code"));
		assertEquals(1, IabHelper.storeOwned.size());
		assertTrue(Cocos2dxEngine.received("OnGooglePayConsumeRst").isEmpty());

		// Consuming by goodsId removes the purchase and sends one consume result; OnGooglePayRst
		// is not sent a second time.
		Device.call("doGooglePayConsume {\"goodsId\":\"gem_100\"}");
		List<String> rst = Cocos2dxEngine.received("OnGooglePayConsumeRst");
		assertEquals(1, rst.size());
		assertEquals(1, new JSONObject(rst.get(0)).getInt("code"));
		assertTrue(IabHelper.storeOwned.isEmpty());
		assertEquals(1, Cocos2dxEngine.received("OnGooglePayRst").size());
	}

	@Test
	public void consumeOfGoodsNotOwnedAnswersNothing() throws Exception {
		// Nothing is owned, so neither a consume result nor a pay result is sent.
		Device.call("doGooglePayConsume {\"goodsId\":\"gem_100\"}");
		assertTrue(Cocos2dxEngine.received("OnGooglePayConsumeRst").isEmpty());
		assertTrue(Cocos2dxEngine.received("OnGooglePayRst").isEmpty());
	}

	@Test
	public void priceGivesTheStoresDetailsAsJsonArray() throws Exception {
		String details = "{\"productId\":\"gem_100\",\"price\":\"$0.99\"}";
		IabHelper.storeSkuDetails.put("gem_100", details);
		// Of the two ids only gem_100 has details, so the array holds one element, the stored
		// details string as given.
		Device.call("doGooglePayGetPrice [\"gem_100\",\"gem_500\"]");
		JSONArray array = new JSONArray(Cocos2dxEngine.received("OnGooglePayGetPriceRst").get(0));
		assertEquals(1, array.length());
		assertEquals(details, array.getString(0));
	}

	@Test
	public void priceWithoutDetailsOrWithBadJsonIsEmpty() throws Exception {
		Device.call("doGooglePayGetPrice [\"gem_500\"]");
		// The argument is not a JSON array; like an id without details, it gets an empty string
		// rather than an empty array.
		Device.call("doGooglePayGetPrice gem_100");
		List<String> rst = Cocos2dxEngine.received("OnGooglePayGetPriceRst");
		assertEquals(2, rst.size());
		assertEquals("", rst.get(0));
		assertEquals("", rst.get(1));
	}

	@Test
	public void inventoryListsOwnedPurchasesAndKeepsThemWithConsumeType1() throws Exception {
		// With nothing owned the inventory still succeeds with code 1, and Purchase is the text
		// [].
		Device.call("doGooglePayGetInventory {\"ConsumeType\":1}");
		JSONObject empty = new JSONObject(Cocos2dxEngine.received("OnGooglePayGetInventoryRst").get(0));
		assertEquals(1, empty.getInt("code"));
		assertEquals("[]", empty.getString("Purchase"));

		IabHelper.storePays = true;
		Device.call("doGooglePay {\"goodsId\":\"gem_100\",\"ConsumeType\":1}");
		Device.call("doGooglePayGetInventory {\"ConsumeType\":1}");
		// Index 1 is the second inventory result; Purchase holds a JSON array serialized as a
		// string.
		JSONObject json = new JSONObject(Cocos2dxEngine.received("OnGooglePayGetInventoryRst").get(1));
		assertTrue(json.getString("result").contains("successful"));
		assertEquals("gem_100", new JSONArray(json.getString("Purchase")).getJSONObject(0).getString("productId"));
		assertEquals(1, json.getInt("code"));
		// ConsumeType 1 leaves the purchase owned after the inventory call.
		assertEquals(1, IabHelper.storeOwned.size());
	}

	@Test
	public void inventoryWithConsumeType0ConsumesOwnedInappGoods() throws Exception {
		IabHelper.storePays = true;
		Device.call("doGooglePay {\"goodsId\":\"gem_100\",\"ConsumeType\":1}");
		// An empty object uses the default consume type, so the owned gem_100 is consumed and
		// reported as a second OnGooglePayRst, after the one from the purchase.
		Device.call("doGooglePayGetInventory {}");
		assertEquals(1, Cocos2dxEngine.received("OnGooglePayGetInventoryRst").size());
		List<String> pay = Cocos2dxEngine.received("OnGooglePayRst");
		assertEquals(2, pay.size());
		assertEquals("gem_100", new JSONObject(new JSONObject(pay.get(1)).getString("data")).getString("productId"));
		assertTrue(IabHelper.storeOwned.isEmpty());
	}
}
