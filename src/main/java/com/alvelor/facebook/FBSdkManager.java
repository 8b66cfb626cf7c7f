/*
 * Implements the SDK manager contract on top of the Facebook Android SDK. initSdk runs once: it
 * keeps the activity in a static field, initializes the SDK, creates the shared CallbackManager
 * and sets bInit. Each login or dialog operation first registers a wrapper through one of the
 * XxxCallback helpers, then starts the SDK action. The wrapper turns onSuccess, onCancel and
 * onError into a FacebookInterface SUCCESS or FAIL code plus a string. Those results reach the
 * wrappers only when onActivityResult feeds them into callbackManager. The strInfo argument is a
 * comma-separated permission list for login, a single permission for FBpermissions, a URL for
 * FBcallHttpLink, and a JSON object with optional keys for the game dialogs.
 */
package com.alvelor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;

import bolts.AppLinks;

import com.alvelor.http.AnsynHttpRequest;
import com.alvelor.http.ObserverCallBack;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FBSdkManager extends InterFBSdkManager {
    private static FBSdkManager sInstance = null;
	private static String TAG = FBSdkManager.class.getSimpleName();
	private static Context sContext;
    private static Activity sActivity;
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;  
	private GameRequestDialog gameRequestDialog;
	private AppInviteDialog appInviteDialog;
	/**
	 * Gates login, token, logout, user info and the lifecycle hooks. FBpermissions, the game
	 * dialogs and FBcallHttpLink do not check it.
	 */
	private Boolean bInit = false;
	private static final String SHARE_GAME_NAME = "Rock, Papers, Scissors Sample Application";  
	private static final String SHARE_GAME_LINK = "https://developers.facebook.com/docs/android";
	/**
	 * Passed to AnsynHttpRequest as the request identifier. callbackData receives a value back in
	 * its url parameter but does not read it.
	 */
	public static final int http_area = 0xffffff00;
	/**
	 * Holds only the most recent listener, so each HTTP response is reported to whichever listener
	 * is stored when it arrives.
	 */
	private FacebookInterface.OnFacebookCallHttpLinkListener _CallHttplistener;
	public static FBSdkManager getInstance() {
		if (sInstance == null) {
			sInstance = new FBSdkManager();
		}
		return sInstance;
	}

	@Override
	public void login(final String strInfo, final FacebookInterface.OnFacebookLoginListener listener) {
		if (bInit) {
			// For example, "public_profile,email" splits into two permissions. Pieces are not
			// trimmed, so a space after a comma stays part of the next name.
			final String[] PerList = strInfo.split(",");
			AccessToken accessToken = AccessToken.getCurrentAccessToken(); 
			if (accessToken != null) {
	            // Only the first permission in the list is checked. If the current token already
	            // has it, no login dialog is shown.
	            if (accessToken.getPermissions().contains(PerList[0])) {
	            	// 若有權限就直接回傳
	            	listener.onFacebookLoginFinished(FacebookInterface.SUCCESS, UserInfo(null));
	            	return;
	            }
	        } 
			// 授權
			LoginCallback(new OnLoginListener() {
				public void onLoginFinished(int resultCode, String info) {
					switch (resultCode) {
						case FacebookInterface.FAIL:
							listener.onFacebookLoginFinished(FacebookInterface.FAIL, UserInfo(null));
							break;
						// 取得授權
						case FacebookInterface.SUCCESS:
							listener.onFacebookLoginFinished(FacebookInterface.SUCCESS, UserInfo(null));
							break;
						default :
							listener.onFacebookLoginFinished(FacebookInterface.FAIL, UserInfo(null));
							break;
					}
				}
			});
			
			//一般認證
			LoginManager.getInstance().logInWithReadPermissions(sActivity, Arrays.asList(PerList));   
		}
	}
	
	@Override
	public void FBcurrentAccessToken(final String strInfo, final FacebookInterface.OnFacebookAccessTokenListener listener) {
		if (bInit) {
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			// With no user logged in there is no token: -1 and an empty string.
			if (accessToken != null)
				listener.onFacebookAccessTokenFinished(FacebookInterface.SUCCESS, accessToken.getToken());
			else
				listener.onFacebookAccessTokenFinished(FacebookInterface.FAIL, "");
		}
	}
	
	/**
	 * The success result is reported synchronously, right after logOut returns.
	 */
	@Override
	public void logout(final String strInfo, final FacebookInterface.OnFacebookLogoutListener listener) {
		if (bInit) {
			LoginManager.getInstance().logOut();
			listener.onFacebookLogoutFinished(FacebookInterface.SUCCESS, "success");
		}
	}

	@Override
	public void getUserInfo(final String strInfo, final FacebookInterface.OnFacebookUserInfoListener listener) {
		if (bInit) {
			AccessToken accessToken = null;
			// In the failure branch accessToken is null, so UserInfo looks again, finds no token
			// and returns {"ErrorCode":false}.
			if ((accessToken = AccessToken.getCurrentAccessToken()) != null) {
				listener.onFacebookUserInfoFinished(FacebookInterface.SUCCESS, UserInfo(accessToken));
			} else {
				listener.onFacebookUserInfoFinished(FacebookInterface.FAIL, UserInfo(accessToken));
			}
		}
	}

	/**
	 * Serializes the given token, or the current one when null, to JSON. With a token the result
	 * is {"appID":...,"userID":...,"tokenString":...,"ErrorCode":true}. With none it is
	 * {"ErrorCode":false}. If a put throws, ErrorCode is set to false next to the keys already
	 * written.
	 */
	public String UserInfo(AccessToken accessToken) {
		JSONObject logInfo = new JSONObject();      
		if (accessToken == null) {
		    accessToken = AccessToken.getCurrentAccessToken();
		    if (accessToken == null) {
	            try {
					logInfo.put("ErrorCode", false);
					// Returns early, so the no-token case skips the debug log below.
					return logInfo.toString();
				} catch (JSONException e1) {e1.printStackTrace();}
	        }
	    }

		try {
			logInfo.put("appID", accessToken.getApplicationId());
			logInfo.put("userID", accessToken.getUserId());
        	logInfo.put("tokenString", accessToken.getToken());
        	logInfo.put("ErrorCode", true);
        } catch (JSONException e) {
        	try {
				logInfo.put("ErrorCode", false);
			} catch (JSONException e1) {e1.printStackTrace();}
        	e.printStackTrace();
        }
        
		Log.d(TAG, logInfo.toString());
		return logInfo.toString();
	}
	
	@Override
	public void FBcallHttpLink(String strInfo, FacebookInterface.OnFacebookCallHttpLinkListener listener) {
		_CallHttplistener = listener;
    	Map<String, String> headers = new HashMap<String, String>();    
    	// Issues a GET to the URL in strInfo with no extra headers, and the response body arrives
    	// in callbackData.
    	AnsynHttpRequest.requestByGet(sActivity, strInfo, callbackData, http_area, headers);
	}

	/**
	 * strInfo is one publish permission name and is not split. This path runs whether or not
	 * initSdk has run.
	 */
	@Override
	public void FBpermissions(final String strInfo, final FacebookInterface.OnFacebookPermissionsListener listener) {
		// 授權
		AccessToken accessToken = AccessToken.getCurrentAccessToken(); 
		if (accessToken != null) {
            if (accessToken.getPermissions().contains(strInfo)) {
            	// 若有權限就直接回傳
            	listener.onFacebookPermissionsFinished(FacebookInterface.SUCCESS, UserInfo(null));
            	return;
            }
        } 
		// 授權
		LoginCallback(new OnLoginListener() {
			public void onLoginFinished(int resultCode, String info) {
				switch (resultCode) {
					case FacebookInterface.FAIL:
						listener.onFacebookPermissionsFinished(FacebookInterface.FAIL, UserInfo(null));
						break;
					// 取得授權
					case FacebookInterface.SUCCESS:
						listener.onFacebookPermissionsFinished(FacebookInterface.SUCCESS, UserInfo(null));
						break;
					default :
						listener.onFacebookPermissionsFinished(FacebookInterface.FAIL, UserInfo(null));
						break;
				}
			}
		});
		
		// DefaultAudience.FRIENDS sets the audience for content posted under the requested publish
		// permission.
		LoginManager.getInstance()
			.setDefaultAudience(DefaultAudience.FRIENDS)
			.logInWithPublishPermissions(sActivity, Arrays.asList(strInfo));  
	}

	@Override
	public void FBGameRequest(final String strInfo, final FacebookInterface.OnFacebookGameRequestListener listener) {
		// Registering also builds a fresh GameRequestDialog, so this call must come before the
		// dialog is shown below.
		GameRequestCallback(new OnGameEventListener() {
			@Override
			public void onGameEventFinished(int resultCode, String info) {
				listener.onFacebookGameRequestFinished(resultCode, info);
			}
		});
        GameRequestContent.Builder contentBuilder = new GameRequestContent.Builder();  
        try {
			// Every key is optional, and an absent or empty string leaves that builder field
			// unset. ActionType 1, 2 and 3 select SEND, ASKFOR and TURN; any other value sets no
			// action type. For example, {"Message":"Join","ActionType":2} yields an ASKFOR request
			// that carries only a message.
			JSONObject jsonObj = new JSONObject(strInfo);
			String Title = jsonObj.has("Title") ? jsonObj.getString("Title") : "";
			String Message = jsonObj.has("Message") ? jsonObj.getString("Message") : "";
			String Data = jsonObj.has("Data") ? jsonObj.getString("Data") : "";
			int acType = jsonObj.has("ActionType") ? jsonObj.getInt("ActionType") : 0;
			String Recipients = jsonObj.has("Recipients") ? jsonObj.getString("Recipients") : "";
			String ObjectId = jsonObj.has("ObjectId") ? jsonObj.getString("ObjectId") : "";
		    if (Title.length() != 0)
		    	contentBuilder.setTitle(Title);
			if (Message.length() != 0)
				contentBuilder.setMessage(Message);
			if (Data.length() != 0)
				contentBuilder.setData(Data); 
			if (ObjectId.length() != 0)
				contentBuilder.setObjectId(ObjectId);
			if (Recipients.length() != 0)
				contentBuilder.setTo(Recipients);
	        switch (acType) {
	            case 1:
	            	contentBuilder.setActionType(GameRequestContent.ActionType.SEND);
	                break;
	            case 2:
	            	contentBuilder.setActionType(GameRequestContent.ActionType.ASKFOR);
	                break;
	            case 3:
	            	contentBuilder.setActionType(GameRequestContent.ActionType.TURN);
	                break;
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		gameRequestDialog.show(contentBuilder.build());
	}

	@Override
	public void FBGameInvite(final String strInfo, final FacebookInterface.OnFacebookGameInviteListener listener) {
		GameInviteCallback(new OnGameEventListener() {
			@Override
			public void onGameEventFinished(int resultCode, String info) {
				listener.onFacebookGameInviteFinished(resultCode, info);
			}
		});
 	    // When the invite dialog cannot be shown, nothing is displayed and the listener is never
 	    // called.
 	    if (AppInviteDialog.canShow()) {
 	    	try {
				JSONObject jsonObj = new JSONObject(strInfo);
				// Missing keys become empty strings, which are still passed to the content
				// builder.
				String ApplinkUrl = jsonObj.has("ApplinkUrl") ? jsonObj.getString("ApplinkUrl") : "";
				String previewImageUrl = jsonObj.has("PreviewImageUrl") ? jsonObj.getString("PreviewImageUrl") : "";
				AppInviteContent content = new AppInviteContent.Builder()
						.setApplinkUrl(ApplinkUrl)
						.setPreviewImageUrl(previewImageUrl).build();
				appInviteDialog.show(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	public void FBGameShare(final String strInfo, final FacebookInterface.OnFacebookGameShareListener listener) {
		GameShareCallback(new OnGameEventListener() {
			@Override
			public void onGameEventFinished(int resultCode, String info) {
				listener.onFacebookGameShareFinished(resultCode, info);
			}
		});
		ShareLinkContent.Builder shareBuilder = new ShareLinkContent
				.Builder();

		try {
			JSONObject jsonObj = new JSONObject(strInfo);
			// All four fields are set unconditionally. A missing Url or ImageUrl is therefore
			// parsed from an empty string.
			String ShareTitle = jsonObj.has("Title") ? jsonObj.getString("Title") : "";
			String Description = jsonObj.has("Description") ? jsonObj.getString("Description") : "";
			String Url = jsonObj.has("Url") ? jsonObj.getString("Url") : "";
			String ImageUrl = jsonObj.has("ImageUrl") ? jsonObj.getString("ImageUrl") : "";

			shareBuilder.setContentTitle(ShareTitle);
			shareBuilder.setContentDescription(Description);
			shareBuilder.setContentUrl(Uri.parse(Url));
			shareBuilder.setImageUrl(Uri.parse(ImageUrl));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		ShareContent content = shareBuilder.build();
        // Only the native mode is tried. If it cannot show the content, nothing is displayed and
        // the listener is not called.
        if (content != null && shareDialog.canShow(content, ShareDialog.Mode.NATIVE)) {
			shareDialog.show(content, ShareDialog.Mode.NATIVE);
		}
	}

	@Override
	public void initSdk(Activity ctx) {
        // Later calls are ignored, so the first activity stays the one used by every dialog and by
        // the key hash lookup.
        if (bInit == false) {
        	sActivity = ctx;
    		sContext = ctx.getApplicationContext();
    		FacebookSdk.sdkInitialize(sContext);
    		callbackManager = CallbackManager.Factory.create();
    		
    		bInit = true;
    		getKeyHash(sActivity);
        }
    }

	public interface OnLoginListener {
		void onLoginFinished(int resultCode, String info);
	}
	
	public interface OnGameEventListener {
		void onGameEventFinished(int resultCode, String info);
	}

    /**
     * Initializes the SDK itself, so it works before initSdk. It returns the app link target URL
     * carried by the activity's launch intent, or an empty string when there is none.
     */
    @Override
    public String AppLinksCallback(Activity ctx){
    	FacebookSdk.sdkInitialize(ctx);
    	String href = "";
    	Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(ctx, ctx.getIntent());
		if (targetUrl != null) {
			Log.i(TAG, "APP LINK TARGET URL:" + targetUrl.toString());
			href = targetUrl.toString(); 
		}
	    return href;
	}
    
	public void LoginCallback(final OnLoginListener LoginListener) {
		if (LoginListener != null) {
            // Covers calls made before initSdk, such as FBpermissions, which otherwise have no
            // manager to register with.
            if (callbackManager ==  null) {
            	callbackManager = CallbackManager.Factory.create();
			}
			
			FacebookCallback<LoginResult> LoginCallback = new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					Log.d(TAG, "login, Success:");    
					if (LoginListener != null)  
						LoginListener.onLoginFinished(FacebookInterface.SUCCESS, "onSuccess");
				}

				@Override
				public void onCancel() {
					Log.d(TAG, "login, onCancel:");
					LoginListener.onLoginFinished(FacebookInterface.FAIL, "onCancel");
				}

				@Override
				public void onError(FacebookException exception) {
					Log.d(TAG, "login, onError:");
					LoginListener.onLoginFinished(FacebookInterface.FAIL, "onError");
				}
			};
			
			LoginManager.getInstance().registerCallback(callbackManager, LoginCallback);
		}
	}
	
	public void GameRequestCallback(final OnGameEventListener GameEventListener) {
		if (GameEventListener != null) {
            if (callbackManager == null) {
            	callbackManager = CallbackManager.Factory.create();
			}
			
            // The dialog is bound to the stored activity, and FBGameRequest shows this instance.
            gameRequestDialog = new GameRequestDialog (sActivity);
            
			FacebookCallback<GameRequestDialog.Result> gameRequestCallback = new FacebookCallback<GameRequestDialog.Result>() {      
				@Override
				public void onCancel() {
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, "onCancel");
				} 
				@Override
				public void onError(FacebookException exception) {
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, "onError");
				}
				@Override
				public void onSuccess(GameRequestDialog.Result result) {
					// On success the info string is the request id, and on cancel or error it is a
					// fixed label.
					GameEventListener.onGameEventFinished(FacebookInterface.SUCCESS, result.getRequestId());
				}   
			};
			
			gameRequestDialog.registerCallback(callbackManager, gameRequestCallback);
		}
	}
	
	public void GameInviteCallback(final OnGameEventListener GameEventListener) {
		if (GameEventListener != null) {
            if (callbackManager == null) {
            	callbackManager = CallbackManager.Factory.create();
			}
			FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {           
				@Override
				public void onCancel() {
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, "onCancel");
				} 
				@Override
				public void onError(FacebookException exception) {
					// For invites and shares, error info is the exception's text and success info
					// is the result's toString.
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, exception.toString());
				}
				@Override
				public void onSuccess(AppInviteDialog.Result result) {
					GameEventListener.onGameEventFinished(FacebookInterface.SUCCESS, result.toString());
				}   
			};
			
			appInviteDialog = new AppInviteDialog(sActivity); 
			appInviteDialog.registerCallback(callbackManager, appInviteCallback);
		}
	}
	
	public void GameShareCallback(final OnGameEventListener GameEventListener) {
		if (GameEventListener != null) {
            if (callbackManager == null) {
            	callbackManager = CallbackManager.Factory.create();
			}
			FacebookCallback<Sharer.Result> ShareCallback = new FacebookCallback<Sharer.Result>() {           
				@Override
				public void onCancel() {
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, "onCancel");
				} 
				@Override
				public void onError(FacebookException exception) {
					GameEventListener.onGameEventFinished(FacebookInterface.FAIL, exception.toString());     
				}     
				@Override
				public void onSuccess(Sharer.Result result) {
					GameEventListener.onGameEventFinished(FacebookInterface.SUCCESS, result.toString());
				}   
			};
			
			// FBGameShare and shareOnFaceBook both show through this field, so one of the callback
			// registrations must have run first.
			shareDialog = new ShareDialog(sActivity);
			shareDialog.registerCallback(callbackManager, ShareCallback);  
		}
	}
	
	private ShareLinkContent getLinkContent() {
		return new ShareLinkContent.Builder()
				.setContentTitle(SHARE_GAME_NAME)     
				.setContentUrl(Uri.parse(SHARE_GAME_LINK))
				.setContentDescription("contentDescription").build();
	}  
	
	public void shareOnFaceBook() {
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
	                .setContentTitle("Hello Facebook")
	                .setContentDescription(
	                        "The 'Hello Facebook' sample  showcases simple Facebook integration")
	                .setContentUrl(Uri.parse("http://developers.facebook.com/android"))
	                .build();
			shareDialog.show(linkContent);
	    }
	}
	
	@Override
	public void onResume() {
		// activateApp and deactivateApp mark the app as active or inactive for SDK app event
		// logging.
		if (bInit)
			AppEventsLogger.activateApp(sActivity);
	}	

	@Override
	public void onPause() {
		if (bInit) 
			AppEventsLogger.deactivateApp(sActivity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Delivers login and dialog results to the wrappers registered on callbackManager. Without
		// this call no listener hears back.
		if (bInit)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		
	}
	@Override
	public void onStart() {
		
	}
	@Override
	public void onStop() {
		
	}

	/**
	 * Always reports SUCCESS with the raw response text and ignores the url argument.
	 */
	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String result, int url) {
			Log.d("HttpLink:", result);
			_CallHttplistener.onFacebookCallHttpLinkFinished(FacebookInterface.SUCCESS, result);
		}
	};

	protected void onResumeFragments() {
		
	}
	protected void PrepareOptionsMenu(Menu menu) {
		
	}
	/**
	 * Logs the Base64 of a SHA digest of each signing certificate, the key hash form the Facebook
	 * SDK expects. The package name comes from the stored activity, and every exception is
	 * swallowed without a log.
	 */
	@Override
	public void getKeyHash(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(sActivity.getPackageName(),PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		} catch (Exception e) {

		}
	}
}
