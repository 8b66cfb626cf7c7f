/*
 * Tests Google sign-in through the bridge, using the shadow AccountManager in place of the
 * device's accounts. addAccount registers the single account the tests use. assertUserInfo checks
 * the shape of the user info JSON: Name player, a 21-digit UserId and a non-empty token. Login
 * reports OnGooglePlusLoginRst and then user info. doGooglePlusUserInfo answers only while signed
 * in, and logout holds until the next login.
 */
package com.alvelor.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvelor.impt.RelayNative;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest {
	private static final String ACCOUNT = "player@gmail.com";
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	private void addAccount() {
		shadowOf(AccountManager.get(activity)).addAccount(new Account(ACCOUNT, "com.google"));
	}

	private static void assertUserInfo(String info) throws Exception {
		JSONObject json = new JSONObject(info);
		assertEquals("player", json.getString("Name"));
		// Only the form of UserId and of token is checked, not their values.
		assertTrue(json.getString("UserId").matches("\\d{21}"));
		assertTrue(json.getString("token").length() > 0);
	}

	@Test
	public void loginSignsInWithTheDevicesAccountAndGivesUserInfo() throws Exception {
		addAccount();
		Device.call("doGooglePlusLogin {}");
		List<String> login = Cocos2dxEngine.received("OnGooglePlusLoginRst");
		assertEquals(1, login.size());
		assertEquals(1, new JSONObject(login.get(0)).getInt("code"));
		List<String> info = Cocos2dxEngine.received("OnGooglePlusUserInfoRst");
		assertEquals(1, info.size());
		assertUserInfo(info.get(0));
	}

	@Test
	public void userInfoOnlyWhenSignedIn() throws Exception {
		addAccount();
		// Called before any login, so no user info is sent.
		Device.call("doGooglePlusUserInfo {}");
		assertTrue(Cocos2dxEngine.received("OnGooglePlusUserInfoRst").isEmpty());
		Device.call("doGooglePlusLogin {}");
		Device.call("doGooglePlusUserInfo {}");
		List<String> info = Cocos2dxEngine.received("OnGooglePlusUserInfoRst");
		assertEquals(2, info.size());
		// The info sent at login and the info from the later call are identical.
		assertEquals(info.get(0), info.get(1));
	}

	@Test
	public void tokenFailureGivesEmptyInfo() throws Exception {
		addAccount();
		Device.call("doGooglePlusLogin {}");
		// The account is removed after sign-in, so the info call fails and sends an empty string.
		AccountManager.get(activity).removeAccountExplicitly(new Account(ACCOUNT, "com.google"));
		Device.call("doGooglePlusUserInfo {}");
		List<String> info = Cocos2dxEngine.received("OnGooglePlusUserInfoRst");
		assertEquals(2, info.size());
		assertEquals("", info.get(1));
	}

	@Test
	public void logoutSignsOutUntilTheNextLogin() throws Exception {
		addAccount();
		Device.call("doGooglePlusLogin {}");
		// After this logout the info call sends nothing, leaving the count at the one from login.
		Device.call("doGooglePLusLogout {}");
		Device.call("doGooglePlusUserInfo {}");
		assertEquals(1, Cocos2dxEngine.received("OnGooglePlusUserInfoRst").size());
		Device.call("doGooglePlusLogin {}");
		assertEquals(2, Cocos2dxEngine.received("OnGooglePlusUserInfoRst").size());
	}

	@Test
	public void withoutAccountBackingOutOfSignInEndsTheAttempt() throws Exception {
		// With no account, login still reports code 1 and opens the account chooser recorded in
		// Device.screens, but no user info follows.
		Device.call("doGooglePlusLogin {}");
		assertEquals(1, new JSONObject(Cocos2dxEngine.received("OnGooglePlusLoginRst").get(0)).getInt("code"));
		assertEquals(1, Device.screens.size());
		assertTrue(Device.screens.get(0).getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity"));
		assertTrue(Cocos2dxEngine.received("OnGooglePlusUserInfoRst").isEmpty());
	}

	@Test
	public void accountAddedOnTheSignInScreenSignsIn() throws Exception {
		RelayNative.doGooglePlusLogin("{}");
		// Runs pending main-looper work so the sign-in screen has been started.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, screen.requestCode);
		// The account is added before the answer, as if it had been created on the sign-in screen,
		// and the answer names it through KEY_ACCOUNT_NAME.
		addAccount();
		shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
		Device.settle();
		List<String> info = Cocos2dxEngine.received("OnGooglePlusUserInfoRst");
		assertEquals(1, info.size());
		assertUserInfo(info.get(0));
	}
}
