/*
 * Stand-in for Google Play services' GoogleApiClient, whose service can't be had here. connect
 * signs in with the device's Google account (AccountManager, type com.google) and answers
 * onConnected on the main thread; when the device has none, it answers onConnectionFailed with
 * SIGN_IN_REQUIRED, resolved by the platform's account chooser.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static final String ACCOUNT_TYPE = "com.google";
	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting = false;
	private boolean mConnected = false;
	private Account mAccount = null;

	public interface ConnectionCallbacks {
		public void onConnected(Bundle connectionHint);

		public void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context mContext;
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		// Every client here has the Plus API and the profile scope
		public Builder addApi(Api api) {
			// The Api and Scope are ignored here; the real builder throws in build() when no API
			// was added.
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mContext, mCallbacks, mFailedListeners);
		}
	}

	private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
		mContext = context;
		mCallbacks = callbacks;
		mFailedListeners = failedListeners;
	}

	public void connect() {
		if (mConnected || mConnecting)
			return;
		mConnecting = true;
		mHandler.post(new Runnable() {
			public void run() {
				if (!mConnecting)
					return;	// disconnected meanwhile
				mConnecting = false;
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length == 0) {
					Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] { ACCOUNT_TYPE }, null, null, null, null);
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser);
					for (OnConnectionFailedListener listener : mFailedListeners)
						listener.onConnectionFailed(result);
					return;
				}
				mAccount = accounts[0];
				mConnected = true;
				for (ConnectionCallbacks callbacks : mCallbacks)
					callbacks.onConnected(null);
			}
		});
	}

	public void disconnect() {
		mConnecting = false;
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	// For Plus: the account signed in, null once cleared
	public Account getAccount() {
		return mAccount;
	}

	public void clearAccount() {
		mAccount = null;
	}
}
