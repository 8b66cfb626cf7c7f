/*
 * The main game activity keeps itself in a static, so other classes reach it through GetInstance.
 * It owns one EYSdkPlatform for its whole life. It forwards Activity callbacks to that platform
 * and, for most of them, to FBOpenApi and GoogleOpenApi; PushMsgMgr gets create, resume, pause and
 * destroy. Requests for device ids, a picture, storage and network state are answered by calling
 * the matching RelayNative method instead of returning a value. Config lookups parse the asset
 * ini/sdk.dat again on every call. At start a splash image and a tip text are laid over the game
 * view.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvelor.base.ISdkPlatform;
import com.alvelor.facebook.FBOpenApi;
import com.alvelor.game.EYSdkPlatform;
import com.alvelor.game.MResource;
import com.alvelor.google.GoogleOpenApi;
import com.alvelor.impt.RelayNative;
import com.alvelor.impt.UMengAgent;
import com.alvelor.pushmsg.PushMsgMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Request code that marks the picture pick in onActivityResult.
	 */
	private static final int REQUEST_GET_PIC = 0x7001;
	private static AppActivity sInstance = null;

	public Bundle mSavedInstanceState = null;
	/**
	 * Created when the activity object is constructed, before attachBaseContext and onCreate, so
	 * both can forward to it.
	 */
	private final ISdkPlatform mSdkPlatform = new EYSdkPlatform();
	private ImageView mBgView = null;
	private TextView mTipText = null;

	public static AppActivity GetInstance() {
		return sInstance;
	}

	public ISdkPlatform GetSdkPlatform() {
		return mSdkPlatform;
	}

	public ImageView getBgView() {
		return mBgView;
	}

	public TextView getTipText() {
		return mTipText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the helpers below run, so code they call can already reach the activity
		// through GetInstance.
		sInstance = this;
		mSavedInstanceState = savedInstanceState;
		RelayNative.setActivityMain(this);
		UMengAgent.setActivityMain(this);
		mSdkPlatform.onActivityCreate(this, savedInstanceState);
		PushMsgMgr.GetSingleton().onCreate();

		// 启动画面，doClearBackground时隐藏
		mBgView = new ImageView(this);
		mBgView.setImageResource(MResource.getIdByName(this, "drawable", "splash"));
		// FIT_XY stretches the splash to fill the screen without keeping its aspect ratio.
		mBgView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Added after super.onCreate, so it lies over the engine's view.
		addContentView(mBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTipText = new TextView(this);
		// Added last, so the full-width tip line is drawn above the splash.
		addContentView(mTipText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	// 读取assets中的配置文件
	public static String GetItemFromSDKIniConfig(String path) {
		// Reads through the instance set in onCreate, so onCreate must have run first. A missing
		// asset or a read failure gives "".
		try {
			InputStream in = sInstance.getAssets().open(path);
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				// Closed in finally, so the stream is released even when reading or decoding
				// fails.
				in.close();
			}
		} catch (Exception e) {
			return "";
		}
	}

	// SDK配置中的一项
	public String GetItemFromSdkConfig(String key) {
		try {
			JSONObject config = new JSONObject(GetItemFromSDKIniConfig("ini/sdk.dat"));
			// Non-string values come back as JSON text. Example: {"qq":{"id":"x"}} returns
			// {"id":"x"}, which callers parse again. A missing key gives "", and so does a config
			// that gives "" or is not valid JSON.
			return config.has(key) ? config.get(key).toString() : "";
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads 4096-byte chunks until read returns -1 at end of stream.
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	public void doProcKeepScreenOn(final boolean bEnable) {
		// Window flags are changed on the UI thread because the caller may be on another thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (bEnable) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	public void procUpdateNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Connected gives 1 and the ConnectivityManager type, such as TYPE_WIFI or TYPE_MOBILE; no
		// active network or no connection gives 0 and -1.
		if (info != null && info.isConnected()) {
			RelayNative.OnNetworkStatusChanged(1, info.getType());
		} else {
			RelayNative.OnNetworkStatusChanged(0, -1);
		}
	}

	// 可用存储空间(MB)
	public void doCheckAvaliableStorageSize() {
		StatFs stat = new StatFs(getFilesDir().getPath());
		// Integer division rounds down to whole megabytes: 1,610,612,736 bytes give 1536.
		RelayNative.OnAvaliableStorageSize((int) (stat.getAvailableBytes() / (1024 * 1024)));
	}

	private String deviceId() {
		try {
			// Any exception, such as a missing permission, turns into "", as does a null id.
			String id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	private String wifiMac() {
		try {
			// Failure or a null address gives "".
			String mac = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	private String androidId() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public void GetDeviceId(String str) {
		RelayNative.GetDeviceIdRst(deviceId());
	}

	public void GetWiFiId(String str) {
		RelayNative.GetWiFiIdRst(wifiMac());
	}

	// 从网卡读取WiFi的MAC地址
	public void GetWiFiIdEx(String str) {
		String mac = "";
		try {
			// Checks every interface and keeps the last one named wlan0 that has a hardware
			// address. %02x prints each byte as two unsigned hex digits, so bytes {0x0a, (byte)
			// 0xff} give "0a:ff". With no such interface "" is sent.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] addr = nif.getHardwareAddress();
				if (nif.getName().equalsIgnoreCase("wlan0") && addr != null) {
					StringBuilder sb = new StringBuilder();
					for (byte b : addr)
						sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
					mac = sb.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelayNative.GetWiFiIdExRst(mac);
	}

	public void GetAndroidId(String str) {
		RelayNative.GetAndroidIdRst(androidId());
	}

	// 由设备的各个标识生成，每次相同
	public void GetAndUniqueId(String str) {
		// The three ids are joined with "|", so an empty id still keeps the others in place. The
		// five build fields follow with no separators.
		String ids = deviceId() + "|" + androidId() + "|" + wifiMac() + "|" + android.os.Build.BOARD
				+ android.os.Build.BRAND + android.os.Build.DEVICE + android.os.Build.MANUFACTURER + android.os.Build.MODEL;
		// nameUUIDFromBytes hashes the string into a name-based UUID, so the same device values
		// always give the same id; getBytes uses the default charset.
		RelayNative.GetAndUniqueIdRst(UUID.nameUUIDFromBytes(ids.getBytes()).toString());
	}

	// 从相册选一张图片
	public void doGetPic() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The choice comes back through onActivityResult to onGetPicResult.
		startActivityForResult(intent, REQUEST_GET_PIC);
	}

	private void onGetPicResult(int resultCode, Intent data) {
		String path = "";
		// A cancelled pick, missing data or a missing URI sends "".
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				Uri uri = data.getData();
				// Copies the picked content into a cache file named by the current time, so the
				// engine gets a plain file path instead of a content URI. The whole picture is
				// held in memory while it is copied.
				File file = new File(getCacheDir(), "pic_" + System.currentTimeMillis());
				InputStream in = getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file);
				try {
					out.write(readAll(in));
				} finally {
					in.close();
					out.close();
				}
				path = file.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called once for each pick result, with "" when the copy failed.
		RelayNative.GetPicRst(path);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs after super, so the platform sees the base context already attached.
		mSdkPlatform.attachBaseContext(newBase);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mSdkPlatform.onStart();
		FBOpenApi.getInstance().onStart();
		GoogleOpenApi.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSdkPlatform.onResume();
		FBOpenApi.getInstance().onResume();
		GoogleOpenApi.getInstance().onResume();
		PushMsgMgr.GetSingleton().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSdkPlatform.onPause();
		FBOpenApi.getInstance().onPause();
		GoogleOpenApi.getInstance().onPause();
		PushMsgMgr.GetSingleton().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mSdkPlatform.onStop();
		FBOpenApi.getInstance().onStop();
		GoogleOpenApi.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		// The platform and the SDKs are torn down before super.onDestroy.
		mSdkPlatform.onDestroy();
		FBOpenApi.getInstance().onDestroy();
		GoogleOpenApi.getInstance().onDestroy();
		PushMsgMgr.GetSingleton().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture result is handled here, then still passed on to the platform and both APIs.
		if (requestCode == REQUEST_GET_PIC) {
			onGetPicResult(resultCode, data);
		}
		mSdkPlatform.onActivityResult(requestCode, resultCode, data);
		FBOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
		GoogleOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mSdkPlatform.onSaveInstanceState(outState);
		GoogleOpenApi.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mSdkPlatform.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mSdkPlatform.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// The platform returns true when it took the press; only false falls back to the default.
		if (!mSdkPlatform.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
