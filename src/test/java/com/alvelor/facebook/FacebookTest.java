/*
 * Drives the Facebook bridge through RelayNative and Device.call and checks the result strings the
 * engine receives, as recorded by Cocos2dxEngine.received. Screens the bridge opens for a result
 * are answered through ShadowActivity in place of the user. answer closes the next such screen,
 * and logIn pairs doFBLogin with an accepted answer carrying user 42 and token tok.
 * installFacebookApp registers the Facebook app package; share, game request and game invite open
 * a screen only once it is present, as the last test shows.
 */
package com.alvelor.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alvelor.impt.RelayNative;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Login payload expected once logIn has run; ErrorCode true marks success, while failures
	 * below send only ErrorCode false.
	 */
	private static final String USER = "{\"appID\":\"100000000000000\",\"userID\":\"42\",\"tokenString\":\"tok\",\"ErrorCode\":true}";
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	// Answers the screen the last call opened for a result
	private Intent answer(int resultCode, Intent data) {
		// The call before must have opened a screen for a result; otherwise screen is null and the
		// next line throws.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		// Settles so the result callbacks have reported to the engine before the caller asserts.
		Device.settle();
		return screen.intent;
	}

	private void logIn(String permissions) {
		RelayNative.doFBLogin(permissions);
		// These extras carry the user id and token that appear in USER and in the current
		// AccessToken.
		answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_TOKEN, "tok"));
	}

	private void installFacebookApp() {
		PackageInfo app = new PackageInfo();
		// Registers a package under this name with the shadow package manager;
		// dialogsShowNothingWithoutFacebookApp runs without it.
		app.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(app);
	}

	@Test
	public void loginAcceptedReportsTheToken() {
		logIn("public_profile,email");
		assertTrue(Cocos2dxEngine.received().contains("OnFBLoginRst(" + USER + ")"));
		// The comma-separated list given to logIn is split into separate permissions on the token.
		assertEquals(new HashSet<String>(Arrays.asList("public_profile", "email")), AccessToken.getCurrentAccessToken().getPermissions());
	}

	@Test
	public void loginCancelledReportsError() throws Exception {
		// The login screen gets no answer here, and the engine receives the ErrorCode false
		// result.
		Device.call("doFBLogin public_profile");
		assertTrue(Cocos2dxEngine.received().contains("OnFBLoginRst({\"ErrorCode\":false})"));
	}

	@Test
	public void loginWithPermissionHeldAnswersAtOnce() {
		logIn("public_profile");
		// Clears the first login's result so the assert below sees only what the second call sent.
		Cocos2dxEngine.clear();
		RelayNative.doFBLogin("public_profile,email");
		// With a token already held, the second call opens no login screen, even though email was
		// not part of the first login, and its result comes straight back.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList("OnFBLoginRst(" + USER + ")"), Cocos2dxEngine.received());
	}

	@Test
	public void currentAccessTokenGivesTheTokenOrEmptyBeforeLogin() throws Exception {
		// The first query runs before logIn, so the two results in order are an empty string and
		// then tok.
		Device.call("doFBcurrentAccessToken x");
		logIn("public_profile");
		Device.call("doFBcurrentAccessToken x");
		assertEquals(Arrays.asList("", "tok"), Cocos2dxEngine.received("OnFBcurrentAccessTokenRst"));
	}

	@Test
	public void userInfoBeforeAndAfterLogin() throws Exception {
		Device.call("doFBgetUserInfo x");
		logIn("public_profile");
		Device.call("doFBgetUserInfo x");
		// Before login the info call fails with ErrorCode false; after it the payload matches
		// USER.
		assertTrue(Cocos2dxEngine.received().contains("OnFBgetUserInfoRst({\"ErrorCode\":false})"));
		assertTrue(Cocos2dxEngine.received().contains("OnFBgetUserInfoRst(" + USER + ")"));
	}

	@Test
	public void logoutDropsTheToken() throws Exception {
		logIn("public_profile");
		Device.call("doFBLogout x");
		assertTrue(Cocos2dxEngine.received().contains("OnFBLogoutRst(success)"));
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void permissionsAskedToFriendsAndAddedToTheToken() {
		logIn("public_profile");
		RelayNative.doFBPermissions("publish_actions");
		// The permission request opens its own screen and is answered like a login. Its intent
		// carries the requested permissions and the FRIENDS audience.
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_TOKEN, "tok"));
		assertEquals(Arrays.asList("publish_actions"), screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
		assertEquals("FRIENDS", screen.getStringExtra(LoginManager.EXTRA_AUDIENCE));
		assertTrue(Cocos2dxEngine.received().contains("OnFBPermissionsRst(" + USER + ")"));
		// containsAll is used because the new permission is added to those already held rather
		// than replacing them.
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("public_profile", "publish_actions")));
	}

	@Test
	public void shareSucceedsThenIsCancelled() throws Exception {
		installFacebookApp();
		// Called directly on RelayNative and answered with RESULT_OK; the second share below goes
		// through Device.call and gets the cancelled result.
		RelayNative.doShareFB("{\"Title\":\"Win\",\"Url\":\"http://game.example/\"}");
		Intent screen = answer(Activity.RESULT_OK, new Intent());
		assertEquals("Win", screen.getStringExtra("title"));
		assertEquals("http://game.example/", screen.getStringExtra("link"));
		Device.call("doShareFB {\"Title\":\"Win\"}");
		List<String> results = Cocos2dxEngine.received("OnFBShareRst");
		assertEquals(2, results.size());
		// A success carries the default toString of the Sharer result object, so only its class
		// prefix is compared.
		assertTrue(results.get(0), results.get(0).startsWith("{\"code\":1,\"data\":\"com.facebook.share.Sharer$Result@"));
		assertEquals("{\"code\":-1,\"data\":\"onCancel\"}", results.get(1));
	}

	@Test
	public void gameRequestGivesTheRequestIdOrCancel() throws Exception {
		installFacebookApp();
		// ActionType 2 reaches the dialog as ASKFOR in the action_type extra.
		RelayNative.doFBGameRequest("{\"Title\":\"Help\",\"Message\":\"Lives\",\"ActionType\":2}");
		// The request id placed in the answer comes back as the data of the code 1 result.
		Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "req7"));
		assertEquals("ASKFOR", screen.getStringExtra("action_type"));
		Device.call("doFBGameRequest {}");
		assertEquals(Arrays.asList("{\"code\":1,\"data\":\"req7\"}", "{\"code\":-1,\"data\":\"onCancel\"}"),
				Cocos2dxEngine.received("OnFBGameRequestRst"));
	}

	@Test
	public void gameInviteSucceeds() {
		installFacebookApp();
		RelayNative.doFBGameInvite("{\"ApplinkUrl\":\"https://game.example/app\"}");
		Intent screen = answer(Activity.RESULT_OK, new Intent());
		// ApplinkUrl becomes the app_link_url extra of the invite screen.
		assertEquals("https://game.example/app", screen.getStringExtra("app_link_url"));
		List<String> results = Cocos2dxEngine.received("OnFBGameInviteRst");
		assertEquals(1, results.size());
		assertTrue(results.get(0), results.get(0).startsWith("{\"code\":1,\"data\":\"com.facebook.share.widget.AppInviteDialog$Result@"));
	}

	@Test
	public void dialogsShowNothingWithoutFacebookApp() throws Exception {
		RelayNative.doShareFB("{\"Title\":\"Win\"}");
		RelayNative.doFBGameRequest("{\"Title\":\"Help\"}");
		RelayNative.doFBGameInvite("{\"ApplinkUrl\":\"https://game.example/app\"}");
		// Without the Facebook app, none of the three calls opens a screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		Device.settle();
		// No result is reported for any of the three dialogs, not even a failure.
		assertEquals(0, Cocos2dxEngine.received("OnFBShareRst").size() + Cocos2dxEngine.received("OnFBGameRequestRst").size()
				+ Cocos2dxEngine.received("OnFBGameInviteRst").size());
		// Nothing containing the word screen was recorded in Device.shown either.
		assertFalse(Device.shown.toString().contains("screen"));
	}
}
