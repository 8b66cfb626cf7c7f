/*
 * Stand-in for Google Play services' GoogleAuthUtil, whose token server can't be had here.
 * getToken makes a token for a Google account on the device and the scope, kept in AccountManager
 * as that account's token of that type: for "audience:server:client_id:<id>" an ID token (an
 * unsigned JWT) for that client, naming the account and its user id.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;

import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleAuthUtil {
	private static final String ACCOUNT_TYPE = "com.google";
	private static final String AUDIENCE = "audience:server:client_id:";

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		AccountManager am = AccountManager.get(context);
		for (Account account : am.getAccountsByType(ACCOUNT_TYPE)) {
			if (!account.name.equals(accountName))
				continue;
			// Never throws UserRecoverableAuthException, unlike Play services, which does when the
			// user must first consent.
			String token = am.peekAuthToken(account, scope);
			if (token == null) {
				token = makeToken(accountName, scope);
				am.setAuthToken(account, scope, token);
			}
			return token;
		}
		throw new GoogleAuthException("BadUsername");
	}

	private static String makeToken(String accountName, String scope) throws GoogleAuthException {
		long now = System.currentTimeMillis() / 1000;
		try {
			JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
			JSONObject claims = new JSONObject().put("iss", "accounts.google.com")
					.put("aud", scope.startsWith(AUDIENCE) ? scope.substring(AUDIENCE.length()) : scope)
					.put("sub", new Person(accountName).getId()).put("email", accountName)
					.put("iat", now).put("exp", now + 3600);
			return encode(header) + "." + encode(claims) + ".";
		} catch (JSONException e) {
			throw new GoogleAuthException(e.getMessage());
		}
	}

	private static String encode(JSONObject json) {
		return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
