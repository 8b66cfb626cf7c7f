/*
 * Stand-in for the Facebook SDK's LoginManager: a login opens the login screen for a result. One
 * that succeeds grants the permissions asked for (besides those the user's token held) and sets
 * the current AccessToken: user id and token from the answer, app id from the manifest.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
	// The login screen's request code, what it is given and what its answer carries
	public static final int REQUEST_CODE = 0xFB01;
	public static final String SCREEN = "com.facebook.FacebookActivity";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final String EXTRA_AUDIENCE = "default_audience";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_TOKEN = "access_token";
	private static LoginManager sInstance = null;
	private DefaultAudience mAudience = null;
	private Set<String> mAsked = new HashSet<String>();

	public static synchronized LoginManager getInstance() {
		if (sInstance == null)
			sInstance = new LoginManager();
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<LoginResult>() {
			@Override
			public LoginResult read(Intent data) {
				String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
				String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
				if (userId == null || token == null)
					throw new FacebookException("login answer without user id or token");
				// Every permission asked counts as granted here; the Facebook SDK grants only
				// those the user accepted.
				Set<String> granted = new HashSet<String>(mAsked);
				AccessToken current = AccessToken.getCurrentAccessToken();
				if (current != null && userId.equals(current.getUserId()))
					granted.addAll(current.getPermissions());
				AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), userId, granted));
				return new LoginResult();
			}
		});
	}

	public LoginManager setDefaultAudience(DefaultAudience audience) {
		mAudience = audience;
		return this;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions);
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn(Activity activity, Collection<String> permissions) {
		mAsked = new HashSet<String>(permissions);
		Intent intent = new Intent().setClassName(activity, SCREEN)
				.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
		if (mAudience != null)
			intent.putExtra(EXTRA_AUDIENCE, mAudience.name());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
