/*
 * Stand-in for the Facebook SDK's AccessToken: what a login gives (token, app id, user id and the
 * permissions granted); the current one stays until the user logs out.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
	private static AccessToken sCurrent = null;
	private final String mToken;
	private final String mApplicationId;
	private final String mUserId;
	private final Set<String> mPermissions;

	public AccessToken(String token, String applicationId, String userId, Collection<String> permissions) {
		mToken = token;
		mApplicationId = applicationId;
		mUserId = userId;
		mPermissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return sCurrent;
	}

	/**
	 * Memory only here; the Facebook SDK also stores it across app starts.
	 */
	public static synchronized void setCurrentAccessToken(AccessToken token) {
		sCurrent = token;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}

	public String getToken() {
		return mToken;
	}

	public String getApplicationId() {
		return mApplicationId;
	}

	public String getUserId() {
		return mUserId;
	}
}
