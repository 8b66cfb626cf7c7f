/*
 * Wraps a Facebook SDK manager behind a singleton facade and forwards every call to it. On the
 * first getInstance call it loads the FBSdkManager class by name and takes its singleton. initSdk
 * must be called with an Activity before the user-facing calls do anything. Until then, the login,
 * token, logout, user info, permission and game dialog calls are dropped silently, because mAct is
 * still null. Those calls are posted to the activity's UI thread, so their results arrive later
 * through the given listeners. Lifecycle hooks, getKeyHash and onActivityResult are passed
 * straight through whenever a manager was loaded.
 */
package com.alvelor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FBOpenApi {
    private static FBOpenApi sInstance = null;
	private static String TAG = FBOpenApi.class.getSimpleName();
    private static InterFBSdkManager FBSdkManager = null;
    private Activity mAct = null;
    
    /**
     * Joined with the class simple name to build the fully qualified name that Class.forName
     * loads, so it must match the package of the manager class.
     */
    private static final String ImportClass = "com.alvelor.facebook.";
	/**
	 * If the reflective lookup fails, the error is only printed and sInstance stays set. The
	 * lookup is not retried, and every forwarding method then does nothing.
	 */
	public static FBOpenApi getInstance() {
		if (sInstance == null) {
			sInstance = new FBOpenApi();
			try {
				// The SDK manager is looked up by reflection
				Class FBSdkManagerCls = Class.forName(ImportClass + "FBSdkManager");
				// The class object is passed as the receiver, and Java ignores the receiver when
				// invoking a static method.
				FBSdkManager = (InterFBSdkManager) FBSdkManagerCls.getMethod("getInstance").invoke(FBSdkManagerCls);	
            } catch (Exception e) {e.printStackTrace();}
		}
		return sInstance;
	}

    /**
     * The activity is stored only when a manager exists, and later UI calls need it both as a gate
     * and to reach the UI thread.
     */
    public void initSdk(final Activity ctx) {
    	if (FBSdkManager != null) {
    		mAct = ctx;
    		FBSdkManager.initSdk(ctx);
    	}
    }
    
    public void FBlogin(final String strInfo, final FacebookInterface.OnFacebookLoginListener listener) {
    	if (FBSdkManager != null && mAct != null) {
			// runOnUiThread runs the task at once when already on the UI thread, and otherwise
			// queues it on that thread.
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.login(strInfo, listener);
				}
			});
    	}
    }
    
    public void FBcurrentAccessToken(final String strInfo, final FacebookInterface.OnFacebookAccessTokenListener listener) {
    	if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.FBcurrentAccessToken(strInfo, listener);
				}
			});
    	}
    }
    
    public void FBlogout(final String strInfo, final FacebookInterface.OnFacebookLogoutListener listener) {
    	if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.logout(strInfo, listener);
				}
			});
    	}
    }

    public void FBgetUserInfo(final String strInfo, final FacebookInterface.OnFacebookUserInfoListener listener) {
		if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.getUserInfo(strInfo, listener);
				}
			});
    	}
    }
    
    /**
     * Unlike the dialog calls, this one runs on the caller's thread and does not wait for initSdk
     * to supply an activity.
     */
    public void FBcallHttpLink(final String strInfo, final FacebookInterface.OnFacebookCallHttpLinkListener listener) {
    	if (FBSdkManager != null) {
    		FBSdkManager.FBcallHttpLink(strInfo, listener);
		}
    }
    
    public void FBpermissions(final String strInfo, final FacebookInterface.OnFacebookPermissionsListener listener) {
    	if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.FBpermissions(strInfo, listener);
				}
			});
    	}
    }
    
    public void FBGameRequest(final String strInfo, final FacebookInterface.OnFacebookGameRequestListener listener) {
		if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.FBGameRequest(strInfo, listener);
				}
			});
    	}
    }
    
    public void FBGameInvite(final String strInfo, final FacebookInterface.OnFacebookGameInviteListener listener) {
		if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.FBGameInvite(strInfo, listener);
				}
			});
    	}
    }
    
    public void FBGameShare(final String strInfo, final FacebookInterface.OnFacebookGameShareListener listener) {
		if (FBSdkManager != null && mAct != null) {
			mAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FBSdkManager.FBGameShare(strInfo, listener);
				}
			});
    	}
    }

    /**
     * Returns an empty string when no manager was loaded, matching the manager's own result when
     * there is no link target.
     */
    public String AppLinksCallback(Activity ctx) {
    	if (FBSdkManager == null)
    		return "";
		return FBSdkManager.AppLinksCallback(ctx);
    }
    
    public void onPause() {
    	if (FBSdkManager != null)
    		FBSdkManager.onPause();
    }
    
    public void onResume() {
    	if (FBSdkManager != null)
    		FBSdkManager.onResume();
    	 
    }
    
    public void onStart() {
    	if (FBSdkManager != null)
    		FBSdkManager.onStart();
    }
    
    public void onStop() {
    	if (FBSdkManager != null)
    		FBSdkManager.onStop();
    }
    
    public void getKeyHash(Context ctx) {
    	if (FBSdkManager != null)
    		FBSdkManager.getKeyHash(ctx);
    }

    public void onDestroy() {
    	if (FBSdkManager != null)
    		FBSdkManager.onDestroy();
    }
    
    /**
     * The host activity must forward its own results here so that the SDK's login and dialog
     * callbacks can fire.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (FBSdkManager != null)
    		FBSdkManager.onActivityResult(requestCode, resultCode, data);
    }
}
