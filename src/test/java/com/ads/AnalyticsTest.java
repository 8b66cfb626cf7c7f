/*
 * Checks that doSendPlayerInfo commands sent through Device.call are routed by their Class field
 * to the AppsFlyer or Adjust adapter. Each adapter turns the state, event and data into the
 * analytics line recorded in Device.shown. Every test starts from Device.start, and send returns
 * only the lines one command added, so earlier output never enters a comparison. The lifecycle
 * test drives the activity through Device.controller and checks that pause, resume and stop reach
 * the Chartboost, AppsFlyer and Adjust adapters.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	/**
	 * The command JSON is built by hand from the four parts, so data is spliced in raw and must
	 * itself be JSON object text. The size of Device.shown is read before the call so the returned
	 * copy holds only this command's lines: 5 lines before and 6 after gives a one-element list.
	 */
	private static List<String> send(String state, String cls, String event, String data) throws Exception {
		int from = Device.shown.size();
		Device.call("doSendPlayerInfo {\"state\":\"" + state + "\",\"Class\":\"com.ads." + cls + "\",\"Event\":\"" + event
				+ "\",\"data\":" + data + "}");
		return new ArrayList<String>(Device.shown.subList(from, Device.shown.size()));
	}

	@Test
	public void appsFlyerTracksEachStateWithItsUser() throws Exception {
		// Shared tail of every expected AppsFlyer line, compared only as text.
		String key = " key=0000000000000000000000";
		// LOGINCOMPILE is reported as af_login and LEVELUP as af_level_achieved, and each sets the
		// tracked user to the accountId sent with it.
		assertEquals("[analytics: appsflyer af_login {accountId=7, lv=1}" + key + " user=7]",
				send("LOGINCOMPILE", "appsflyer.appsflyerAds", "login", "{\"accountId\":\"7\",\"lv\":\"1\"}").toString());
		assertEquals("[analytics: appsflyer af_level_achieved {accountId=8, lv=2}" + key + " user=8]",
				send("LEVELUP", "appsflyer.appsflyerAds", "lv", "{\"accountId\":\"8\",\"lv\":\"2\"}").toString());
		// An empty accountId keeps the user set before.
		assertEquals("[analytics: appsflyer af_purchase {accountId=, revenue=4.99}" + key + " user=8]",
				send("PAYINFO", "appsflyer.appsflyerAds", "pay", "{\"accountId\":\"\",\"revenue\":\"4.99\"}").toString());
		// EVENT passes the Event field through unchanged as the event name.
		assertEquals("[analytics: appsflyer tutorial_done {accountId=9}" + key + " user=9]",
				send("EVENT", "appsflyer.appsflyerAds", "tutorial_done", "{\"accountId\":\"9\"}").toString());
		// Without data the event goes with no values.
		Device.call("doSendPlayerInfo {\"state\":\"LEVELUP\",\"Class\":\"com.ads.appsflyer.appsflyerAds\",\"Event\":\"lv\"}");
		// This call bypasses send, so the last line of Device.shown is read directly; the user is
		// still 9 from the step before.
		assertEquals("analytics: appsflyer af_level_achieved {}" + key + " user=9", Device.shown.get(Device.shown.size() - 1));
	}

	@Test
	public void adjustTracksEachStateAsAnEvent() throws Exception {
		// Shared tail of every expected Adjust line, compared only as text.
		String app = " app=000000000000 sandbox";
		// Every state becomes a plain Adjust event named by the Event token, with the data values
		// sent as partner parameters.
		assertEquals("[analytics: adjust event lgn001" + app + " partner={accountId=7, lv=1}]",
				send("LOGINCOMPILE", "adjust.adjustAds", "lgn001", "{\"accountId\":\"7\",\"lv\":\"1\"}").toString());
		assertEquals("[analytics: adjust event lvl002" + app + " partner={lv=2}]",
				send("LEVELUP", "adjust.adjustAds", "lvl002", "{\"lv\":\"2\"}").toString());
		// PAYINFO takes revenue and currency from the data and shows the amount with five
		// decimals; lv does not appear on the line.
		assertEquals("[analytics: adjust event pay003" + app + " revenue=4.99000 USD]",
				send("PAYINFO", "adjust.adjustAds", "pay003", "{\"revenue\":\"4.99\",\"currency\":\"USD\",\"lv\":\"2\"}").toString());
		assertEquals("[analytics: adjust event evt004" + app + " partner={step=3}]",
				send("EVENT", "adjust.adjustAds", "evt004", "{\"step\":\"3\"}").toString());
		// Adjust takes only 6-character event tokens.
		assertEquals("[]", send("EVENT", "adjust.adjustAds", "tutorial", "{\"step\":\"3\"}").toString());
	}

	@Test
	public void lifecycleReachesTheAdapters() throws Exception {
		// Pause, resume and stop on this controller are seen by the adapters, as the asserts below
		// check.
		ActivityController<AppActivity> controller = Device.controller;
		assertTrue(AppsFlyerLib.isForeground());
		controller.pause();
		// Device.settle runs after pause and after resume, before their effects are checked.
		Device.settle();
		assertEquals("paused", Chartboost.getLifecycle());
		assertFalse(AppsFlyerLib.isForeground());
		// Adjust holds what is tracked in the background until the app is resumed.
		assertEquals("[]", send("EVENT", "adjust.adjustAds", "evt004", "{}").toString());
		controller.resume();
		Device.settle();
		assertEquals("resumed", Chartboost.getLifecycle());
		// After resume the event held while paused shows up with the same app tail as above.
		assertTrue(Device.shown.contains("analytics: adjust event evt004 app=000000000000 sandbox"));
		// Stop is checked right away, with no Device.settle in between.
		controller.pause().stop();
		assertEquals("stopped", Chartboost.getLifecycle());
	}
}
