/*
 * Device.start in @Before returns the AppActivity, so start-up output is already in Device.shown
 * when a test begins. Each test sends command lines the way the game does through Device.call and
 * compares the entries Device.shown gains. It then checks the dialogs and content views left
 * behind. The tests cover doInitAds listing and skipping, the three Facebook ad types, Chartboost
 * caching and its age question, Tapjoy, and an unknown adapter class.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	// What the app showed and the services were given after one call as the game makes it.
	private static List<String> call(String line) throws Exception {
		// Records the size before the call, so only the entries this call adds are returned; the
		// copy keeps later calls from changing the result.
		int from = Device.shown.size();
		Device.call(line);
		return new ArrayList<String>(Device.shown.subList(from, Device.shown.size()));
	}

	private static String show(String cls, int type) {
		// Example: show("tapjoy.tapjoyAds", 2) gives doShowAds
		// {"code":1,"Class":"com.ads.tapjoy.tapjoyAds","data":"2"}, where data is the ad type as a
		// string.
		return "doShowAds {\"code\":1,\"Class\":\"com.ads." + cls + "\",\"data\":\"" + type + "\"}";
	}

	private static void close(Dialog dialog) {
		// Dismisses the dialog and settles the device before the next call.
		dialog.dismiss();
		Device.settle();
	}

	@Test
	public void startUpInitialisesEveryListedAdapter() {
		// Start-up alone must log both analytics adapters and leave Chartboost's lifecycle at
		// "resumed".
		assertTrue(Device.shown.contains("analytics: appsflyer install key=0000000000000000000000"));
		assertTrue(Device.shown.contains("analytics: adjust session app=000000000000 sandbox"));
		assertEquals("resumed", Chartboost.getLifecycle());
	}

	@Test
	public void initAdsInitialisesItsListSkippingIsInitZero() throws Exception {
		// The second entry has isInit 0, so only the first key may be logged.
		List<String> shown = call("doInitAds {\"code\":1,\"global\":["
				+ "{\"AppId\":\"1111111111111111111111\",\"AppKey\":\"\",\"Class\":\"com.ads.appsflyer.appsflyerAds\"},"
				+ "{\"AppId\":\"2222222222222222222222\",\"AppKey\":\"\",\"Class\":\"com.ads.appsflyer.appsflyerAds\",\"isInit\":0}]}");
		assertEquals("[analytics: appsflyer launch key=1111111111111111111111]", shown.toString());
		// With code 0 the whole list is ignored and nothing is recorded.
		assertEquals("[]", call("doInitAds {\"code\":0,\"global\":["
				+ "{\"AppId\":\"3333333333333333333333\",\"AppKey\":\"\",\"Class\":\"com.ads.appsflyer.appsflyerAds\"}]}").toString());
	}

	@Test
	public void facebookShowsInterstitialAndAttachesBannerAndRectangle() throws Exception {
		// Type 1 is the interstitial, shown as a dialog.
		assertEquals("[dialog: Facebook interstitial 000000000000000_000000000000001]", call(show("facebook.facebookAd", 1)).toString());
		close(ShadowDialog.getLatestDialog());
		// The dismissed interstitial is released: nothing shows until it is loaded again.
		assertEquals("[]", call(show("facebook.facebookAd", 1)).toString());

		call(show("facebook.facebookAd", 2));
		call(show("facebook.facebookAd", 3));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Type 2 is added before type 3, so the banner is the second-to-last child of the content
		// view and the rectangle is the last.
		View banner = content.getChildAt(content.getChildCount() - 2);
		View rectangle = content.getChildAt(content.getChildCount() - 1);
		assertEquals("Facebook ad 000000000000000_000000000000002", banner.getContentDescription());
		assertEquals("Facebook ad 000000000000000_000000000000003", rectangle.getContentDescription());
		float density = activity.getResources().getDisplayMetrics().density;
		// Dividing pixels by density gives dp; at density 2, a 100 px banner reads as 50.
		assertEquals(50, Math.round(banner.getHeight() / density));
		assertEquals(250, Math.round(rectangle.getHeight() / density));
		// The rectangle spans the full width of the content view.
		assertEquals(content.getWidth(), rectangle.getWidth());
	}

	@Test
	public void chartboostCachesFirstAndShowsLater() throws Exception {
		String[] titles = { "Chartboost interstitial Leaderboard", "Chartboost rewarded video Achievements",
				"Chartboost more apps Game Screen" };
		// For each type the first show only caches and shows nothing; the second shows the dialog
		// titled titles[type - 1].
		for (int type = 1; type <= 3; type++) {
			assertEquals("[]", call(show("chartboost.chartboostAds", type)).toString());
			assertEquals("[dialog: " + titles[type - 1] + "]", call(show("chartboost.chartboostAds", type)).toString());
			close(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void chartboostClickAsksTheAgeAndGoesThroughOnYes() throws Exception {
		call(show("chartboost.chartboostAds", 1));
		call(show("chartboost.chartboostAds", 1));
		Dialog ad = ShadowDialog.getLatestDialog();
		View content = ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);

		// Clicking the ad raises the age question instead of leaving at once.
		content.performClick();
		Device.settle();
		AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are 18 or older?", shadowOf(gate).getMessage());
		// Answering no keeps the ad open.
		gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.settle();
		assertTrue(ad.isShowing());

		content.performClick();
		Device.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After yes the ad closes.
		Device.settle();
		assertFalse(ad.isShowing());
		// Back closes nothing more: the clicked ad is gone.
		assertFalse(Chartboost.onBackPressed());
	}

	@Test
	public void tapjoyShowsOfferWallAndVideo() throws Exception {
		assertEquals("[dialog: Tapjoy offer wall]", call(show("tapjoy.tapjoyAds", 1)).toString());
		close(ShadowDialog.getLatestDialog());
		// Type 2 is the video unit.
		assertEquals("[dialog: Tapjoy video video_unit]", call(show("tapjoy.tapjoyAds", 2)).toString());
		close(ShadowDialog.getLatestDialog());
		// The played video is gone until it is sent for again.
		assertEquals("[]", call(show("tapjoy.tapjoyAds", 2)).toString());
	}

	@Test
	public void unregisteredClassShowsNothing() throws Exception {
		// A class with no adapter must record nothing and must not throw.
		assertEquals("[]", call("doShowAds {\"code\":1,\"Class\":\"com.ads.unknown.unknownAds\",\"data\":\"1\"}").toString());
	}
}
