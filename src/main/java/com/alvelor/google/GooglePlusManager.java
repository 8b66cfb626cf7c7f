/*
 * Wraps Google Play services sign-in as one shared instance. Init checks that Play services is
 * available and builds a GoogleApiClient with the Plus API and profile scope. Login only starts an
 * asynchronous connect; the client's callbacks drive everything after that. On connect, an ID
 * token for the signed-in account is fetched on a background task, then the display name, id and
 * token are sent as JSON to the info listener. Connection failures open a sign-in activity whose
 * result the host must forward to onActivityResult, and init must run before login, logout or
 * info.
 */
package com.alvelor.google;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alvelor.google.GoogleInterface.OnGooglePlusInfoListener;
import com.alvelor.google.GoogleInterface.OnGooglePlusInitListener;
import com.alvelor.google.GoogleInterface.OnGooglePlusLoginListener;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class GooglePlusManager extends InterGooglePlusManager implements
		ConnectionCallbacks, OnConnectionFailedListener {
	private static String TAG = GooglePlusManager.class.getSimpleName();
	/**
	 * Request code for the consent screen started by RetrieveTokenTask; onActivityResult matches
	 * it to retry the token fetch or report failure.
	 */
	private final static int REQ_SIGN_IN_REQUIRED = 55664;
	/**
	 * Created on the first getInstance call and then reused, so the client and listeners persist
	 * across init calls.
	 */
	private static GooglePlusManager sInstance = null;
	private OnGooglePlusLoginListener _PLusLoginListener;
	private OnGooglePlusInfoListener _PlusInfoListener;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a resolution activity started by onConnectionFailed is open, which stops a second
	 * one from being started on top of it.
	 */
	private boolean mIsResolving = false;
	/**
	 * Cleared when the user cancels or the error can't be recovered; while false,
	 * onConnectionFailed only calls updateUI(false) until init sets it again.
	 */
	private boolean mShouldResolve = true;
	/**
	 * Filled by RetrieveTokenTask from the GOOGLEPLUSCLIENDID manifest meta-data and used to build
	 * the token audience.
	 */
	private String WebClientId = "";
	private final static String KEY_IS_RESOLVING = "is_resolving";
	private final static String KEY_SHOULD_RESOLVE = "should_resolve";
	/**
	 * Static and set by init; used as the context for the client, for starting resolution and
	 * consent activities, and for reading package meta-data.
	 */
	private static Activity sAct;

	public static GooglePlusManager getInstance() {
		if (sInstance == null) {
			sInstance = new GooglePlusManager();
		}
		return sInstance;
	}

	/**
	 * Request code for connection resolutions and error dialogs; onActivityResult reconnects when
	 * it sees it.
	 */
	private static final int RC_SIGN_IN = 9001;
	
	/**
	 * Resets both resolution flags on every call. The client is built only once, so a later init
	 * with another activity keeps the client bound to the first activity. If Play services is
	 * missing, the listener gets FAIL and no client is built.
	 */
	@Override
	public void initgooglePlusLoginSdk(Activity act,
			OnGooglePlusInitListener listener,
			OnGooglePlusInfoListener Infolistener,
			OnGooglePlusLoginListener Loginlistener) {
		sAct = act;
		mIsResolving = false;
		mShouldResolve = true;
		this._PlusInfoListener = Infolistener;
		this._PLusLoginListener = Loginlistener;
		if (!checkPlayServices(act)) {
			listener.onGooglePlusInitListener(GoogleInterface.FAIL,
					"googlePlus init Fail, this device is not support!");
		} else {
			if(mGoogleApiClient == null)
			{
				mGoogleApiClient = new GoogleApiClient.Builder(sAct)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(new Scope(Scopes.PROFILE)).build();	
			}
			listener.onGooglePlusInitListener(GoogleInterface.SUCCESS, "googlePlus init Success!");
		}
	}

	/**
	 * SUCCESS here only means connect was requested; the sign-in outcome arrives later through
	 * onConnected or onConnectionFailed and reaches the info listener.
	 */
	@Override
	public void googlePlusLogin(String info) {
		if (mGoogleApiClient == null) {
			String strInfo = getErrorCode(GoogleInterface.FAIL, "GoogleApiClient is null!");
			_PLusLoginListener.onGooglePlusLoginFinished(GoogleInterface.FAIL, strInfo);
		} else {
			mGoogleApiClient.connect();
			String strInfo = getErrorCode(GoogleInterface.SUCCESS,
					"GoogleApiClient is goto connect!");
			_PLusLoginListener.onGooglePlusLoginFinished(GoogleInterface.SUCCESS, strInfo);
		}
	}

	/**
	 * Acts only on a connected client; clearing the default account makes the next connect ask for
	 * an account again. No listener is told.
	 */
	@Override
	public void googlePlusLogout(String info) {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.disconnect();
			}
		}
	}

	/**
	 * Starts a token fetch only while connected; otherwise the info listener gets no answer.
	 */
	@Override
	public void googlePlusInfo(String info) {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				getToken();
			}
		}
	}

	/**
	 * The account name is read on the calling thread and passed to the task as its only parameter.
	 */
	protected void getToken() {

		if (mGoogleApiClient != null) {

			String account = Plus.AccountApi.getAccountName(mGoogleApiClient);
			new RetrieveTokenTask().execute(account);

		}
	}

	/**
	 * Runs on a background thread because GoogleAuthUtil.getToken blocks on network I/O. A failure
	 * gives the info listener -1; a consent screen cancels the task, and its result answers.
	 */
	private class RetrieveTokenTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String accountName = params[0];
			String accessToken = null;
			
			try {
				// Re-read on every run; if the package lookup fails, WebClientId keeps its
				// previous value.
				ApplicationInfo appInfo = sAct.getPackageManager()
						.getApplicationInfo(sAct.getPackageName(),
								PackageManager.GET_META_DATA);

				WebClientId = appInfo.metaData.getString("GOOGLEPLUSCLIENDID");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// This scope form asks GoogleAuthUtil for an ID token whose audience is that server
			// client id, not an OAuth access token.
			String scopes = "audience:server:client_id:" + WebClientId;

			try {
				accessToken = GoogleAuthUtil.getToken(
						sAct.getApplicationContext(), accountName, scopes); 
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			} catch (UserRecoverableAuthException e) {
				// The consent screen answers through onActivityResult with REQ_SIGN_IN_REQUIRED.
				// Because the task is cancelled, onPostExecute is skipped, so the listener hears
				// nothing from this task.
				sAct.startActivityForResult(e.getIntent(),
						REQ_SIGN_IN_REQUIRED);
				cancel(false);
			} catch (GoogleAuthException e) {
				Log.e(TAG, e.getMessage());
			}
			return accessToken;
		}

		@Override
		protected void onPostExecute(String token) {
			super.onPostExecute(token);  
			Log.d(TAG, "Token received: " + (token != null));
			// A null token comes from an IOException or GoogleAuthException above.
			if (token == null) {
				_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.FAIL, "");
				return;
			}

			try {
				// If the client disconnected while the token was being fetched, the listener gets
				// no answer.
				if (mGoogleApiClient.isConnected()) {
					Person GooglePlusPersion = Plus.PeopleApi
							.getCurrentPerson(mGoogleApiClient);
					if (GooglePlusPersion == null) {
						_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.FAIL, "");
					} else {

						String name = GooglePlusPersion.getDisplayName();
						String UserId = GooglePlusPersion.getId();
						// Sent as, for example, {"Name":"Ann","UserId":"123","token":"..."}.
						JSONObject UserInfo = new JSONObject();
						UserInfo.put("Name", name);
						UserInfo.put("UserId", UserId);
						UserInfo.put("token", token);
						Log.e("googlePlusInfo:", "UserId: " + UserId);
						_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.SUCCESS,
								UserInfo.toString());
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.FAIL, "");
			}
		}
	}

	@Override
	public void onStart() {

	}

	/**
	 * Only a connect still in progress is cancelled; a connected client stays connected across
	 * stop.
	 */
	@Override
	public void onStop() {
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.disconnect();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_IS_RESOLVING, mIsResolving);
		outState.putBoolean(KEY_SHOULD_RESOLVE, mShouldResolve);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":"
				+ data);
		// Any result other than RESULT_OK turns off further automatic resolution, so a
		// cancelled sign-in does not loop. The client reconnects in either case.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode != Activity.RESULT_OK) {
				mShouldResolve = false;
			}
			mIsResolving = false;
			mGoogleApiClient.connect();
		}
		// Consent was granted, so the token fetch runs again, reading the account name afresh.
		if (requestCode == REQ_SIGN_IN_REQUIRED
				&& resultCode == Activity.RESULT_OK) {
			// We had to sign in - now we can finish off the token request.
			String account = Plus.AccountApi.getAccountName(mGoogleApiClient);
			new RetrieveTokenTask().execute(account);
		}
		if (requestCode == REQ_SIGN_IN_REQUIRED
				&& resultCode != Activity.RESULT_OK)
			_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.FAIL, "");

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * A resolution starts only when none is open and resolution is still allowed. A resolvable
	 * failure opens the sign-in activity with RC_SIGN_IN; any other failure goes to
	 * showErrorDialog.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.d(TAG, "onConnectionFailed:" + connectionResult);
		if (!mIsResolving && mShouldResolve) {
			if (connectionResult.hasResolution()) {
				try {
					connectionResult.startResolutionForResult(sAct, RC_SIGN_IN);
					mIsResolving = true;
				} catch (IntentSender.SendIntentException e) {
					Log.e(TAG, "Could not resolve ConnectionResult.", e);
					mIsResolving = false;
					mGoogleApiClient.connect();
				}
			} else {
				showErrorDialog(connectionResult);
			}
		} else {
			updateUI(false);
		}
	}

	/**
	 * Every successful connect, including one after a resolution, leads to a token fetch; a
	 * missing person is reported as FAIL.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		String currentPersonName = person != null ? person.getDisplayName()
				: "Unknown";

		Log.d(TAG, String.format("Signed in as \"%s\"", currentPersonName));
		if (person == null) {
			_PlusInfoListener.onGooglePlusInfoFinished(GoogleInterface.FAIL, "");
		} else {
			if (mGoogleApiClient.isConnected()) {
				getToken();
			}
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	public void updateUI(Boolean isLogin) {

	}

	/**
	 * A user-recoverable error shows the Play services dialog under RC_SIGN_IN, and cancelling it
	 * turns off further resolution. Any other error turns it off at once.
	 */
	private void showErrorDialog(ConnectionResult connectionResult) {
		int errorCode = connectionResult.getErrorCode();

		if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
			GooglePlayServicesUtil.getErrorDialog(errorCode, sAct, RC_SIGN_IN,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							mShouldResolve = false;
							updateUI(false);
						}
					}).show();
		} else {
			mShouldResolve = false;
			updateUI(false);
		}
	}

	/**
	 * Builds {"code":errorCode,"data":errorData} for the login listener, or returns an empty
	 * string if the JSON can't be built.
	 */
	private static String getErrorCode(int errorCode, String errorData) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", errorCode);
			json.put("data", errorData);
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A recoverable error shows the Play services
	 * dialog through runOnUiThread, so the check can run off the UI thread, and returns false
	 * without waiting for the user.
	 */
	public boolean checkPlayServices(final Activity act) {
		final int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(act);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				act.runOnUiThread(new Runnable() {
					public void run() {
						GooglePlayServicesUtil
								.getErrorDialog(resultCode, act,
										Activity.RESULT_OK)
								.show();
					}
				});
			} else {
				Log.i(TAG, "This device is not supported");
			}
			return false;
		}
		return true;
	}
}
