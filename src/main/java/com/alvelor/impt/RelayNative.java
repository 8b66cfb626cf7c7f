/*
 * Connects the native game code to Android services. Native code calls the static do methods, and
 * each one forwards its request to the activity's SDK platform object, to a singleton manager, or
 * to the Google or Facebook helper. Results go back to native code through the static native
 * methods, mostly as strings. The shared state is the activity stored by setActivityMain: most
 * forwarding methods check it and do nothing while it is null. Google and Facebook requests set up
 * their SDK again on every call before acting. Some steps run on the UI thread, and
 * doGetClipboardString blocks its caller until its UI-thread work has finished.
 */
package com.alvelor.impt;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvelor.facebook.FBOpenApi;
import com.alvelor.facebook.FacebookInterface;
import com.alvelor.game.MediaPlayerMgr;
import com.alvelor.game.WebviewMgr;
import com.alvelor.google.GoogleInterface;
import com.alvelor.google.GoogleOpenApi;
import com.alvelor.pushmsg.PushMsgMgr;
import com.alvelor.qq.QQMgr;
import com.alvelor.stt.STTMgr;
import com.alvelor.weixin.WeixinMgr;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayNative {
	/**
	 * Log tag for the Google callbacks; the restore and price callbacks add a suffix to it so
	 * their lines can be told apart.
	 */
	private static String TAG = RelayNative.class.getSimpleName();
	// 应用Activity
	private static AppActivity mActivityMain = null;

	// 设定主Activity对象
	static public void setActivityMain(AppActivity objActivity) {
		// Stores the activity that the null-checked bridge methods rely on; before this runs,
		// those methods return without doing anything.
		mActivityMain = objActivity;
	}

	// 进入指定平台
	static public void doEnterPlatform(String strFlag) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().enter(strFlag);
		}
	}

	// 执行登陆
	static public void doLogin(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().login(strInfo);
		}
	}

	// 记录登陆结束事件信息
	static public void doLoginComplete(String strData) {
		if (mActivityMain != null) {
			// The SDK platform is told about the login before any parsing, so it hears of it even
			// when the push step below is skipped.
			mActivityMain.GetSdkPlatform().loginComplete(strData);

			// 推送消息使用信息
			try {
				// If strData is not a JSON object, the constructor throws JSONException, and a
				// time that is not a number throws NumberFormatException; both are caught here,
				// so push messaging is not told about the login.
				JSONObject jsonObject = new JSONObject(strData);
				// getString returns the text form of the value, so {"time":12345} and
				// {"time":"12345"} both lead to 12345L; when there is no time key, the raw strData
				// text is handed to Long.valueOf instead.
				String szTime = jsonObject.has("time") ? jsonObject
						.getString("time") : strData;
				long lTime = Long.valueOf(szTime);
				PushMsgMgr.GetSingleton().loginComplete(lTime);

			} catch (JSONException | NumberFormatException e) {

			}
		}
	}

	// 从登陆状态中登出
	static public void doLogout() {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().logout();
		}
	}

	static public void doExit() {
		if (mActivityMain != null) {
			// Shutdown order: the platform cleans up first, then the analytics agent is told the
			// process is ending, and last the process is killed, so control never returns to the
			// caller.
			mActivityMain.GetSdkPlatform().onDestroy();
		}
		MobclickAgent.onKillProcess(mActivityMain);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 指定应用支付
	static public void doProcPay(String strDescription) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().pay(strDescription);
		}
	}

	// 编辑框焦点改变
	static public void doEditFocusChg(String strText, int nLenLimit,
			int nKeyboardType, int nFlag) {
		if (mActivityMain != null) {
		}
	}

	// 编辑框位置变化
	static public void doEditChgPos(int nL, int nT, int nWidth, int nHeight) {
		if (mActivityMain != null) {
		}
	}

	/**
	 * Native callbacks like this one are implemented in the loaded native library; Java calls them
	 * to hand results back to the game.
	 */
	public static native void OnLogout();

	public static native void OnLogin(int nRst, String strInfo);

	public static native void LogMsg(String szMsg);

	public static native void OnPay(String strOrderId);

	public static native int InitCrashReport(String szAppId, String szVer,
			int nFlag, int nDisableSignHandler);

	public static native int GetCrashReportFd(Integer nFlag, Integer nType);

	// 开启网址
	static public void doOpenURL(String szFrom) {
		// The web view requests go straight to the WebviewMgr singleton and do not depend on the
		// activity being set.
		WebviewMgr.GetSingleton().doOpenURL(szFrom);
	}

	static public void doCallBoard(String jsonStr) {
		WebviewMgr.GetSingleton().doCallBoard(jsonStr);
	}

	static public void doCloseCallBoard() {
		WebviewMgr.GetSingleton().doCloseCallboard();
	}

	static public void doOpenUrlInRect(String jsonStr) {
		WebviewMgr.GetSingleton().doOpenUrlInRect(jsonStr);
	}

	static public void doCloseCloseWebPage() {
		WebviewMgr.GetSingleton().doCloseCloseWebPage();
	}

	static public void doProcWeiboShare(String strStatus) {
	}

	static public void doProcKeepScreenOn(boolean bEnable) {
		if (mActivityMain != null) {
			mActivityMain.doProcKeepScreenOn(bEnable);
		}
	}

	static public void doProcCheckUpdate(String strData) {
		if (mActivityMain != null) {
			// 执行升级检查
			mActivityMain.GetSdkPlatform().checkUpdate(strData, mActivityMain);
		}
	}

	static public void doProcCheckNetwork() {
		if (mActivityMain != null) {
			// 执行网络连接检测
			mActivityMain.procUpdateNetworkStatus();
		}
	}

	static public void doInitSdk(final String strInfo) {
		if (mActivityMain != null) {
			// initSDK is posted to the UI thread, so this method returns before the SDK is set up;
			// the saved instance state comes from the activity at the moment the Runnable runs.
			mActivityMain.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mActivityMain.GetSdkPlatform().initSDK(mActivityMain,
							strInfo, mActivityMain.mSavedInstanceState);
				}
			});
		}
	}

	static public void doSendPlayerInfo(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().sendPlayerInfo(strInfo);
		}
	}

	static public void doBindAccount(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().bindAccount(strInfo);
		}
	}

	static public void doDelAccount(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().delAccount(strInfo);
		}
	}

	static public void doQueryServerLst(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().queryServerLst(strInfo);
		}
	}

	static public native void OnServerLst(String strRst);

	static public void doPopAdvert(String strInfo) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().popAdvert(strInfo);
		}
	}

	static public void doCheckSdkFunc(String strFlag) {
		if (mActivityMain != null) {
			// The check runs synchronously and its answer goes straight back to native code under
			// the same flag; for example, a flag the platform reports as open leads to
			// SetSdkFuncStatus(flag, true).
			boolean bOpened = mActivityMain.GetSdkPlatform().checkSdkFunc(
					strFlag);
			SetSdkFuncStatus(strFlag, bOpened);
		}
	}

	static public void doShareWeixin(String strInfo) {
	}

	// ///////////////////////////////////////////////////////////////////////////
	static public void doGameCenterLogin(String strInfo) {
	}

	static public native void OnGameCenterLoginRst(String strRst);

	static public void doWeiboLogin(String strInfo) {
	}

	static public native void OnWeiboLoginRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	static public void doGooglePLusLogout(String strInfo) {
		if (mActivityMain != null) {
			// The Google+ SDK is set up again on each request, and logout is only started inside
			// the init callback when the result is SUCCESS; on any other code this listener sends
			// nothing back.
			GoogleOpenApi.getInstance().initGooglePlusSdk(mActivityMain,
					new GoogleInterface.OnGooglePlusInitListener() {
						public void onGooglePlusInitListener(int resultCode,
								String info) {
							if (resultCode == GoogleInterface.SUCCESS) {
								GoogleOpenApi.getInstance().googlePlusLogout(
										strInfo);
							}
						}
					}, PlusInfolistener, PlusLoginlistener);
		}
	}

	static public native void OnGooglePLusLogoutRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	static public void doGooglePlusLogin(String strInfo) {
		if (mActivityMain != null) {
			// Uses the shared PlusInitlistener, which starts login with an empty argument, so
			// strInfo is not passed on.
			GoogleOpenApi.getInstance().initGooglePlusSdk(mActivityMain,
					PlusInitlistener, PlusInfolistener, PlusLoginlistener);
		}
	}

	static public void doGooglePlusUserInfo(final String strInfo) {
		if (mActivityMain != null) {
			// Same init-then-act pattern as logout; the user info result comes back through
			// PlusInfolistener, which is passed into every init call.
			GoogleOpenApi.getInstance().initGooglePlusSdk(mActivityMain,
					new GoogleInterface.OnGooglePlusInitListener() {
						public void onGooglePlusInitListener(int resultCode,
								String info) {
							if (resultCode == GoogleInterface.SUCCESS) {
								GoogleOpenApi.getInstance()
										.googlePlusInfo(
												strInfo);
							}
						}
					}, PlusInfolistener, PlusLoginlistener);
		}
	}

	// google 回调
	static private GoogleInterface.OnGooglePlusInitListener PlusInitlistener = new GoogleInterface.OnGooglePlusInitListener() {
		// On successful init it starts the login; the login outcome then arrives through
		// PlusLoginlistener.
		public void onGooglePlusInitListener(int resultCode, String info) {
			if (resultCode == GoogleInterface.SUCCESS) {
				GoogleOpenApi.getInstance().googlePlusLogin("");
			}
		}
	};

	static private GoogleInterface.OnGooglePlusInfoListener PlusInfolistener = new GoogleInterface.OnGooglePlusInfoListener() {
		public void onGooglePlusInfoFinished(int resultCode, String info) {
			// resultCode is dropped here, so native code has to work out success or failure from
			// info alone.
			OnGooglePlusUserInfoRst(info);
		}
	};

	static private GoogleInterface.OnGooglePlusLoginListener PlusLoginlistener = new GoogleInterface.OnGooglePlusLoginListener() {

		public void onGooglePlusLoginFinished(int resultCode, String info) {
			// As with the info listener, only info is forwarded and the result code is discarded.
			OnGooglePlusLoginRst(info);

		}
	};

	static public native void OnGooglePlusLoginRst(String strRst);

	static public native void OnGooglePlusUserInfoRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////

	// google pay回调
	static private GoogleInterface.OnGooglePayListener googlePayListener = new GoogleInterface.OnGooglePayListener() {

		// Logs info at error level whatever the outcome, then forwards it; this listener and the
		// two below are shared by all four Google pay entry points.
		public void onGooglePayFinished(int resultCode, String info) {
			Log.e(TAG, info);
			OnGooglePayRst(info);

		}
	};
	static private GoogleInterface.OnGooglePayConsumeListener googlePayConsumeListener = new GoogleInterface.OnGooglePayConsumeListener() {

		public void onGooglePayConsumeFinished(int resultCode, String info) {
			Log.e(TAG, info);
			// Consume results take the same path: logged, then forwarded without the result code.
			OnGooglePayConsumeRst(info);

		}
	};

	static private GoogleInterface.OnGoogleRestoreOrderListener mRestoreOrderListener = new GoogleInterface.OnGoogleRestoreOrderListener() {

		public void onGoogleRestoreOrderFinished(int resultCode, String info) {
			Log.e(TAG + "RestoreOrderId", info);
			// Restore results reach native code as the inventory result, which is the answer to
			// doGooglePayGetInventory.
			OnGooglePayGetInventoryRst(info);
		}
	};

	// 支付回调
	static public native void OnGooglePayRst(String strRst);

	static public native void OnGooglePayConsumeRst(String strRst);

	static public native void OnGooglePayGetPriceRst(String strRst);

	static public native void OnGooglePayGetInventoryRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////

	// google pay支付
	static public void doGooglePay(final String strInfo) {
		if (mActivityMain != null) {
			// Every pay request sets up the pay SDK again with the shared listeners; the purchase
			// starts only once init reports SUCCESS.
			GoogleOpenApi.getInstance().initGooglePaySdk(mActivityMain,
					new GoogleInterface.OnGoogleInitListener() {
						public void onGoogleInitFinished(int resultCode,
								String info) {
							Log.e(TAG, info);
							if (resultCode == GoogleInterface.SUCCESS) {
								String goodsId = "";
								String extend = "";
								String goodsType = "";
								int ConsumeType = 0;
								try {
									// A missing key falls back to "" or 0; for example,
									// {"goodsId":"g1","ConsumeType":1} leads to googlePay("g1",
									// "", "", 1).
									JSONObject jsonObj = new JSONObject(strInfo);
									goodsId = jsonObj.has("goodsId") ? jsonObj
											.getString("goodsId") : "";
									extend = jsonObj.has("extend") ? jsonObj
											.getString("extend") : "";
									goodsType = jsonObj.has("goodsType") ? jsonObj
											.getString("goodsType") : "";
									ConsumeType = jsonObj.has("ConsumeType") ? jsonObj
											.getInt("ConsumeType") : 0;
								}catch (Exception e1) {
						            // If parsing fails, the fields keep whatever was read before
						            // the failure, the rest keep their defaults, and the purchase
						            // below still starts.
						            e1.printStackTrace();
				          		}
								GoogleOpenApi.getInstance().googlePay(goodsId, extend, goodsType, ConsumeType);
							}
						}
					}, googlePayListener, googlePayConsumeListener, mRestoreOrderListener);
		}
	}

	// google pay 支付消耗
	static public void doGooglePayConsume(final String strInfo) {
		if (mActivityMain != null) {
			GoogleOpenApi.getInstance().initGooglePaySdk(mActivityMain,
					new GoogleInterface.OnGoogleInitListener() {
						public void onGoogleInitFinished(int resultCode,
								String info) {
							Log.e(TAG, info);
							if (resultCode == GoogleInterface.SUCCESS) {
								// strInfo is passed to the consume call unchanged; its result
								// arrives through googlePayConsumeListener.
								GoogleOpenApi.getInstance().googleConsumeAsync(
										strInfo);
							}
						}
					}, googlePayListener, googlePayConsumeListener, mRestoreOrderListener);
		}
	}
	
	// google 价格查询
	static public void doGooglePayGetPrice(final String strInfo) {
		if (mActivityMain != null) {
			GoogleOpenApi.getInstance().initGooglePaySdk(mActivityMain,
					new GoogleInterface.OnGoogleInitListener() {
						public void onGoogleInitFinished(int resultCode,
								String info) {
							Log.e(TAG, info);
							if (resultCode == GoogleInterface.SUCCESS) {
								// A price listener is created for each call and forwards its info
								// to native code; the second argument is always an empty string
								// here.
								GoogleOpenApi.getInstance().googleGetPrice(strInfo, "", new GoogleInterface.OnGoogleGetPriceListener(){

									@Override
									public void onGoogleGetPriceFinished(
											int resultCode, String info) {
										Log.e(TAG + "googleGetPrice", info);
										OnGooglePayGetPriceRst(info);
										
									}
									
								});
								
							}
						}
					}, googlePayListener, googlePayConsumeListener, mRestoreOrderListener);
		}
	}
	
	// google 恢复订单查询
	static public void doGooglePayGetInventory(final String strInfo) {
		if (mActivityMain != null) {
			GoogleOpenApi.getInstance().initGooglePaySdk(mActivityMain,
					new GoogleInterface.OnGoogleInitListener() {
						public void onGoogleInitFinished(int resultCode,
								String info) {
							Log.e(TAG, info);
							if (resultCode == GoogleInterface.SUCCESS) {
								// The result arrives later through mRestoreOrderListener and not
								// through this init callback.
								GoogleOpenApi.getInstance().googleRestoreOrderId(strInfo);
							}
						}
					}, googlePayListener, googlePayConsumeListener, mRestoreOrderListener);
		}
	}
	
	// //////////////////////////////////////////////////////////////////////////
	// fb 登录
	static public void doFBLogin(String strInfo) {
		if (mActivityMain != null) {
			// Each Facebook request sets up the SDK with the activity and then makes the call;
			// this callback forwards info as is, without the result code.
			FBOpenApi.getInstance().initSdk(mActivityMain);

			FBOpenApi.getInstance().FBlogin(strInfo,
					new FacebookInterface.OnFacebookLoginListener() {

						public void onFacebookLoginFinished(int resultCode,
								String info) {
							OnFBLoginRst(info);
						}

					});
		}
	}

	static public native void OnFBLoginRst(String strRst);

	// //////////////////////////////////////////////////////////////////////////
	// fb 当前token查询
	static public void doFBcurrentAccessToken(String strInfo) {

		// Unlike doFBLogin, this one has no activity check, so initSdk receives whatever is
		// stored, null included.
		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBcurrentAccessToken(strInfo,
				new FacebookInterface.OnFacebookAccessTokenListener() {

					public void onFacebookAccessTokenFinished(int resultCode,
							String info) {
						OnFBcurrentAccessTokenRst(info);
					}

				});
	}

	static public native void OnFBcurrentAccessTokenRst(String strRst);

	// //////////////////////////////////////////////////////////////////////////
	// fb 登出
	static public void doFBLogout(String strInfo) {

		// Uses the same setup and raw forwarding of info as the token query.
		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBlogout(strInfo,
				new FacebookInterface.OnFacebookLogoutListener() {

					public void onFacebookLogoutFinished(int resultCode,
							String info) {
						OnFBLogoutRst(info);
					}

				});
	}

	static public native void OnFBLogoutRst(String strRst);

	// //////////////////////////////////////////////////////////////////////////
	// fb 拉取用户信息
	static public void doFBgetUserInfo(String strInfo) {
		// The user info result is forwarded as the SDK's raw info string.
		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBgetUserInfo(strInfo,
				new FacebookInterface.OnFacebookUserInfoListener() {

					public void onFacebookUserInfoFinished(int resultCode,
							String info) {
						OnFBgetUserInfoRst(info);
					}

				});
	}

	static public native void OnFBgetUserInfoRst(String strRst);

	// //////////////////////////////////////////////////////////////////////////
	// fb link
	static public void doCallHttpLink(String strInfo) {

		// The link result is forwarded to OnCallHttpLinkRst as raw info.
		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBcallHttpLink(strInfo,
				new FacebookInterface.OnFacebookCallHttpLinkListener() {

					public void onFacebookCallHttpLinkFinished(int resultCode,
							String info) {
						OnCallHttpLinkRst(info);
					}

				});
	}

	static public native void OnCallHttpLinkRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	// fb permission 设置
	static public void doFBPermissions(String strInfo) {

		// The permission result is forwarded as raw info, like the other non-social Facebook
		// calls.
		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBpermissions(strInfo,
				new FacebookInterface.OnFacebookPermissionsListener() {

					public void onFacebookPermissionsFinished(int resultCode,
							String info) {
						OnFBPermissionsRst(info);
					}

				});
	}

	static public native void OnFBPermissionsRst(String strRst);

	// //////////////////////////////////////////////////////////////////////////

	// facebook share
	static public void doShareFB(String strInfo) {

		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBGameShare(strInfo,
				new FacebookInterface.OnFacebookGameShareListener() {

					public void onFacebookGameShareFinished(int resultCode,
							String info) {
						// Share, game request and invite results are wrapped by getErrorCode, so
						// native code receives both the code and the data, unlike the raw-info
						// callbacks above.
						OnFBShareRst(getErrorCode(resultCode, info));
					}

				});
	}

	/**
	 * Packs a result code and its data into one JSON string; for example, (0, "ok") becomes
	 * {"code":0,"data":"ok"}.
	 */
	public static String getErrorCode(int errorCode, String errorData) {

		JSONObject json = new JSONObject();
		try {
			json.put("code", errorCode);
			json.put("data", errorData);
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException the caller gets an empty string instead of JSON.
			return "";
		}
		return json.toString();
	}

	static public native void OnFBShareRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	// fb 请求
	static public void doFBGameRequest(String strInfo) {

		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBGameRequest(strInfo,
				new FacebookInterface.OnFacebookGameRequestListener() {

					public void onFacebookGameRequestFinished(int resultCode,
							String info) {
						// Wrapped like the share result, so native code can tell success from
						// failure by the code.
						OnFBGameRequestRst(getErrorCode(resultCode, info));
					}

				});
	}

	static public native void OnFBGameRequestRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	// fb 邀请
	static public void doFBGameInvite(String strInfo) {

		FBOpenApi.getInstance().initSdk(mActivityMain);

		FBOpenApi.getInstance().FBGameInvite(strInfo,
				new FacebookInterface.OnFacebookGameInviteListener() {

					public void onFacebookGameInviteFinished(int resultCode,
							String info) {
						// Same wrapping as the share and game request results.
						OnFBGameInviteRst(getErrorCode(resultCode, info));
					}

				});
	}

	static public native void OnFBGameInviteRst(String strRst);

	// ///////////////////////////////////////////////////////////////////////////
	// 分享
	static public void doWeixinShare(String strInfo) {
		// The Weixin and QQ shares go straight to their singletons without checking the activity.
		WeixinMgr.GetInstance().doShareContext(strInfo);
	}

	static public native void OnWeixinShareRst(String strRst);

	static public void doQQShare(String strInfo) {
		QQMgr.GetInstance().shareQQ(strInfo);
	}

	static public native void OnQQShareRst(String strRst);

	// /////////////
	static public void doCheckAvaliableStorageSize() {
		if (mActivityMain != null) {
			// The activity works out the free space; the answer is expected back through
			// OnAvaliableStorageSize.
			mActivityMain.doCheckAvaliableStorageSize();
		}
	}

	static public native void OnAvaliableStorageSize(int size);

	static public native void OnMemoryLow();

	static public native int InitUninstallMonitor(String url, String packageName, String userInfo);

	static public void doGetKeyChainItem(String key) {
		if (mActivityMain != null) {
			// Key-value pairs live in the app-private preferences file "SP"; a missing key gives
			// "", which is passed synchronously to OnGetKeychainItem.
			SharedPreferences sp = mActivityMain.getSharedPreferences("SP", Context.MODE_PRIVATE);
			String value =sp.getString(key, "");
			OnGetKeychainItem(value);
		}
	}

	static public void doSetKeyChainItem(String strInfo) {
		if (mActivityMain != null) {
			SharedPreferences sp = mActivityMain.getSharedPreferences("SP", Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = sp.edit();
        	try {
        	    // Each top-level key is stored as a string; getString converts numbers, so
        	    // {"a":"1","b":2} stores a="1" and b="2".
        	    JSONObject info = new JSONObject(strInfo);
        	    Iterator<String> keys = info.keys(); 
        	    while(keys.hasNext()){ 
        	        String key = keys.next(); 
        	        String value = info.getString(key); 
        	        editor.putString(key, value);
        	    } 
        	}catch(JSONException ex) {
        		// A parse failure is reported to native code through LogMsg; no exception reaches
        		// the caller.
        		LogMsg("setKeyChainItem error");
        	}
        	// commit runs even after a parse failure, so pairs put before the failure are still
        	// written, and it writes synchronously.
        	editor.commit();
		}
	}

	static public native void OnSetOperatorInfo(String strInfo);

	@SuppressLint("NewApi") static public void doSetClipboardString(final String str) {
		if (mActivityMain != null) {
			mActivityMain.runOnUiThread(new Runnable() {
				public void run() {
					// Runs on the UI thread; null is stored as an empty string, and leading and
					// trailing whitespace is trimmed.
					ClipboardManager cmb = (ClipboardManager) mActivityMain.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText((str == null ? "" : str).trim());
				}
			});
		}
	}

	// Set on the UI thread, read by the waiting thread
	static private volatile boolean mOnGetClipboardStringFinish = false;

	@SuppressLint("NewApi") static public void doGetClipboardString() {
		if (mActivityMain != null) {
			// Reset before posting so the wait loop below cannot see the finished flag left by an
			// earlier call.
			mOnGetClipboardStringFinish = false;
			mActivityMain.runOnUiThread(new Runnable() {
				public void run() {
					ClipboardManager cmb = (ClipboardManager) mActivityMain.getSystemService(Context.CLIPBOARD_SERVICE);	
					// The native callback runs on the UI thread and completes before the flag is
					// set, so the result has been delivered by the time doGetClipboardString
					// returns.
					OnGetClipboardString(((cmb.getText() == null ? "" : cmb.getText().toString()).trim()));
					mOnGetClipboardStringFinish = true;
				}
			});

			// 等待UI线程读取剪贴板完成
			while (!mOnGetClipboardStringFinish) {
				try {
					// Polls once per millisecond; an interruption is swallowed and polling carries
					// on.
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
		}
	}

	// /////////////////////////////////
	// 添加一个本地推送消息
	static public void doAddLocalNotification(String szData) {
		// Local notification requests go to the push singleton whether or not an activity is set.
		PushMsgMgr.GetSingleton().addLocalNotification(szData);
	}

	// 删除一个本地推送消息
	static public void doDelLocalNotification(String szData) {
		PushMsgMgr.GetSingleton().delLocalNotification(szData);
	}

	static public native void OnKeyboardShow(boolean bVisiable, int height);

	static public void doPlayerMedia(String szData) {
		// Defaults are used when a key is missing: no path and cancel false.
		String szPath = "";
		boolean bCancel = false;
		try {
			JSONObject jsonObject = new JSONObject(szData);
			szPath = jsonObject.has("path") ? jsonObject.getString("path") : "";
			bCancel = jsonObject.has("cancel") ? jsonObject.getBoolean("cancel") : false;
		}catch(JSONException e) {
			
		}
		// Called even when parsing failed, in which case it receives the defaults above.
		MediaPlayerMgr.GetSingleton().playerMedia(szPath, bCancel);
	}
	
	static public void doCloseMeida() {
		MediaPlayerMgr.GetSingleton().closeMedia();
	}
	
	static public native void OnMediaClose();
	
	static public void doKeyCodeBack() {
		if (mActivityMain != null) {
			// Acts as if the user had pressed back in the activity.
			mActivityMain.onBackPressed();
		}
	}

	static public void doSTTStart() {
		// Speech-to-text control goes straight to the STTMgr singleton; progress and results come
		// back through the OnSTT native callbacks.
		STTMgr.GetSingleton().start();
	}

	static public native void OnSTTStart();

	static public native void OnSTTUpdateVolume(int volume);

	static public native void OnSTTEnd(String szResult, int nerror);

	static public native void OnSTTRecord(byte[] bufferData);

	static public void doSTTStop() {
		STTMgr.GetSingleton().stop();
	}

	static public void doSTTCancel() {
		STTMgr.GetSingleton().cancel();
	}
	
	static public void doSTTInit() {
		STTMgr.GetSingleton().init();
	}

	static public native void SetSdkFuncStatus(String flag, boolean status);

	static public native void OnInputString(String strRst);

	static public void doInitAds(String strData) {
		if (mActivityMain != null) {
			// Ad setup receives null as its third argument, unlike initSDK, which is given the
			// saved instance state.
			mActivityMain.GetSdkPlatform().adsInit(mActivityMain, strData, null);
		}
	}

	static public native void OnInitAdsRst(String strRst);

	static public void doShowAds(String strData) {
		if (mActivityMain != null) {
			mActivityMain.GetSdkPlatform().adsActive(mActivityMain, strData);
		}
	}

	static public native void OnShowAdsRst(String strRst);

	static public native void StartIndicatorView();
	static public native void StopIndicatorView();

	static public void doInitAnalysis(String strApp) {
		if (mActivityMain != null) {
		}
	}

	static public void doOpenAnalysis(String strInfo) {
		if (mActivityMain != null) {
		}
	}

	static public native void OnAutoPatch(int size);

	static public void doClearBackground(String time) {
		if (mActivityMain != null) {
			// The views are fetched now but only changed later on the main thread; either one may
			// be null and is then skipped.
			ImageView BgView = mActivityMain.getBgView();
			TextView TipText = mActivityMain.getTipText();
			long splashDelayTime = 1500;
			// An empty or null time keeps the 1500 ms default; "3000" gives 3000 ms. Any other
			// text must be a decimal number that fits in an int.
			if (time != null && time.length() != 0) {
				splashDelayTime = Integer.valueOf(time);
			}
			// Posting to the main looper lets the views be changed safely from the calling thread
			// after the delay.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (BgView != null) {
						BgView.setVisibility(View.INVISIBLE);
					}
					if (TipText != null) {
						TipText.setText("");
						// The tip text is cleared and then made visible, so it shows empty until
						// something else sets it.
						TipText.setVisibility(View.VISIBLE);
					}
				}
			}, splashDelayTime);
		}
	}
	
	static public void doOpenMarket(String info){
		if (mActivityMain != null) {
			 // The store request goes through the SDK platform, with the activity as its context.
			 mActivityMain.GetSdkPlatform().OpenMarket(info, mActivityMain);
		}
	}

	static public native void OnGetKeychainItem(String value);
	static public native void OnNetworkStatusChanged(int status, int networkType);
	// openurl callback
	static public native void OnOpenUrlRst(int rst);

	static public native void OnGetClipboardString(String szString);

	static public native String OpenFile(String szPath);

	static public native String DecryptFile(String szPath);

	static public native String DecryptData(byte[] szSrc);

	// 设置默认像素格式
	public static native void SetDefaultAlphaPixelFormat(int nFormat, int nSet);

	static public native void Transmit(int nType, int nFlag, String strData);

	static public void doGetDeviceId() {
		// The device id requests pass an empty argument to the activity and do not check whether
		// one is set.
		mActivityMain.GetDeviceId("");
	}

	static public native void GetDeviceIdRst(String szDeviceId);

	static public void doGetWiFiId() {
		mActivityMain.GetWiFiId("");
	}

	static public native void GetWiFiIdRst(String szDeviceId);

	static public void doGetWiFiIdEx() {
		mActivityMain.GetWiFiIdEx("");
	}

	static public native void GetWiFiIdExRst(String szDeviceId);

	static public void doGetAndroidId() {
		mActivityMain.GetAndroidId("");
	}

	static public native void GetAndroidIdRst(String szDeviceId);

	static public void doGetAndUniqueId() {
		mActivityMain.GetAndUniqueId("");
	}
	
	static public void doGetPic(){
		// With no activity, an empty path is returned at once so the native side still receives an
		// answer.
		if (mActivityMain == null) {
			GetPicRst("");
		} else {
			mActivityMain.doGetPic();
		}
	}

	static public native void GetAndUniqueIdRst(String szDeviceId);
	static public native void GetPicRst(String szPath);
	static public native void CloseCallboard();
}
