/*
 * Adapts the ISdkPlatform layer to the AdOpenApi ad and analytics relay and to the Facebook SDK.
 * onActivityCreate sets the proxy id to "global", which later ad calls depend on. It then
 * initializes Facebook and, when ini/ads.dat has content, hands that content to adsInit, which
 * reads the ad entries stored under the proxy id. Lifecycle callbacks and activity results are
 * forwarded to the AdOpenApi singleton, and Facebook app events are activated on resume and
 * deactivated on pause. JSON strings from the game drive ad activation and player-event
 * collection, and the update check shows a dialog that opens the store page or exits.
 */
package com.alvelor.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.ad.AdOpenApi;
import com.alvelor.base.ISdkPlatform;
import com.alvelor.impt.RelayNative;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EYSdkPlatform extends ISdkPlatform {

    /**
     * Log tag, used by sendPlayerInfo.
     */
    private String TAG = EYSdkPlatform.class.getSimpleName();

    // 加载配置文件
    public void readConfig(String strInfo) {

    }

    /**
     * 检查是否继续登录
     *
     * @return
     * @hide
     */
    public boolean isLogined() {
        // Returns true unconditionally, because no login state is kept in this class.
        return true;
    }

    @Override
    public void adsInit(Activity act, String strInfo, Bundle savedInstanceState) {
        // Expects JSON with "code" and an array keyed by the proxy id; a parse error is logged and
        // skips all later entries.
        try {
            JSONObject jsonObj = new JSONObject(strInfo);
            // A missing "code" counts as 0, so the config is ignored unless its code is nonzero.
            // For example, {"code":1,"global":[...]} is processed, while {"global":[...]} is not.
            int code = 0;

            if (jsonObj.has("code"))
                code = jsonObj.getInt("code");

            if (code == 0) {
                return;
            }
            // The key is the current proxy id, which is "global" once onActivityCreate has run, so
            // arrays stored under any other key are not read.
            if (jsonObj.has(getProxyId())) {
                JSONArray adJSonArr = jsonObj.getJSONArray(getProxyId());
                for (int i = 0; i < adJSonArr.length(); i++) {
                    Map<String, String> paramMap = new HashMap();
                    JSONObject JsonParam = adJSonArr.getJSONObject(i);
                    // AppId, AppKey and Class are required; if any of them is missing, getString
                    // throws before this entry reaches adInit.
                    paramMap.put("AppId", JsonParam.getString("AppId"));
                    paramMap.put("AppKey", JsonParam.getString("AppKey"));
                    paramMap.put("Class", JsonParam.getString("Class"));

                    // Entries are initialized by default; only an explicit isInit other than 1,
                    // such as 0, skips an entry.
                    int isInit = 1;
                    if (JsonParam.has("isInit"))
                        isInit = JsonParam.getInt("isInit");

                    if (isInit == 1) {
                        AdOpenApi.getInstance().adInit(act, paramMap);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void adsActive(Activity Act, String strInfo) {

        try {
            JSONObject jsonObj = new JSONObject(strInfo);
            // As in adsInit, an absent or zero "code" returns without doing anything.
            int code = 0;

            if (jsonObj.has("code"))
                code = jsonObj.getInt("code");
            if (code == 0) {
                return;
            }
            // When "data" is absent, the string "1" is sent in its place.
            String info = "1";
            if (jsonObj.has("data"))
                info = jsonObj.getString("data");

            Map<String, String> paramMap = new HashMap();
            paramMap.put("data", info);
            // "Class" is mandatory: without it getString throws, the exception is printed, and
            // adActive is never called.
            paramMap.put("Class", jsonObj.getString("Class"));
            AdOpenApi.getInstance().adActive(Act, paramMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return;
    }

    @Override
    public void onReceive(Context Act, Intent paramIntent) {
        AdOpenApi.getInstance().onReceive(Act, paramIntent);
    }

    @Override
    public void initSDK(Activity mainAct, String strInfo, Bundle savedInstanceState) {
        // The base setup runs before readConfig, which does nothing in this class.
        super.initSDK(mainAct, strInfo, savedInstanceState);
        readConfig(strInfo);

    }

    @Override
    public int login(String strInfo) {

        // Returns 0 without starting any login.
        return 0;
    }

    @Override
    public int pay(String strInfo) {
        // Only the base class check applies here: a negative result from it becomes -1, and
        // anything else becomes 0.
        if (super.pay(strInfo) < 0) {
            return -1;
        }

        return 0;
    }

    /**
     * 退出
     *
     * @return
     */
    @Override
    public int logout() {

        // Notifies the native side of the logout, then reports 0.
        RelayNative.OnLogout();

        return 0;
    }

    /**
     * 完成登录验证
     *
     * @hide
     */
    public void loginComplete(String strData) {

    }

    /**
     * 登录之后的进入游戏
     *
     * @hide
     */
    public int enter(String strCode) {
        // Returns 0 without acting on strCode.
        return 0;
    }

    @Override
    public boolean onActivityCreate(Activity mainAct, Bundle savedInstanceState) {

        // This must be set before adsInit runs, because adsInit looks up its ad list by this id;
        // the same id is also passed to the native engine.
        proxyId = "global";
        Cocos2dxHelper.nativeSetPlatfromId(proxyId);

        FacebookSdk.sdkInitialize(mainAct);



        String strAds = AppActivity.GetItemFromSDKIniConfig("ini/ads.dat");
        // With a null or empty ads file the method still returns true; only the ad initialization
        // is skipped.
        if (strAds == null || strAds.length() == 0) {
            return true;
        }

        adsInit(mainAct, strAds, savedInstanceState);


        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded only to the ad relay.
        AdOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies every top-level key of data into a string map. If reading a value throws, the
     * exception is printed and the map keeps only the entries copied before it. An empty object
     * gives an empty map.
     */
    private Map<String, String> getMapPlayerInfo(JSONObject data) {
        Map<String, String> Mapdata = new HashMap();

        Iterator<String> iter = data.keys();
        try {
            while (iter.hasNext()) {
                String key = iter.next();
                String value = data.getString(key);
                Mapdata.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Mapdata;
    }


    public void sendPlayerInfo(String strInfo) {
        try {

            JSONObject jsonObj = new JSONObject(strInfo);
            // state, Class and Event each default to an empty string when absent, so a message
            // without "state" matches no branch below and is only logged.
            String state = "";

            if (jsonObj.has("state"))
                state = jsonObj.getString("state");

            String AdClass = "";
            if (jsonObj.has("Class"))
                AdClass = jsonObj.getString("Class");
            String EventName = "";
            if (jsonObj.has("Event"))
                EventName = jsonObj.getString("Event");

            // Stays empty without "data"; a matching state then collects the event with no values.
            JSONObject jsonObject = new JSONObject();
            if (jsonObj.has("data"))
                jsonObject = jsonObj.getJSONObject("data");

            // The four state values are distinct, so at most one collect call runs per message,
            // and any other state is ignored.
            if (state.equals("LOGINCOMPILE")) {
                AdOpenApi.getInstance().collectLoginCompile(AdClass, EventName, getMapPlayerInfo(jsonObject));
            }

            if (state.equals("LEVELUP")) {
                AdOpenApi.getInstance().collectLevelUP(AdClass, EventName, getMapPlayerInfo(jsonObject));
            }

            if (state.equals("PAYINFO")) {
                AdOpenApi.getInstance().collectPurchase(AdClass, EventName, getMapPlayerInfo(jsonObject));
            }

            if (state.equals("EVENT")) {
                AdOpenApi.getInstance().coolectEvent(AdClass, EventName, getMapPlayerInfo(jsonObject));
            }

            // Reached only after a successful parse; malformed input goes to the catch block and
            // is not logged here.
            Log.d(TAG, strInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

        AdOpenApi.getInstance().onStart();
    }

    @Override
    public void onResume() {
        // Paired with deactivateApp in onPause; both use the activity from AppActivity.GetInstance
        // rather than one passed in.
        AppEventsLogger.activateApp(AppActivity.GetInstance());
        AdOpenApi.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void attachBaseContext(Context newBase) {

    }

    @Override
    public void onPause() {
        AppEventsLogger.deactivateApp(AppActivity.GetInstance());
        AdOpenApi.getInstance().onPause();
    }

    @Override
    public void onStop() {

        AdOpenApi.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        AdOpenApi.getInstance().onDestroy();
    }

    @Override
    public boolean doExit() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Static, so it reads the shared proxy id, which is "global" after onActivityCreate.
     */
    public static String getProxyId() {
        return proxyId;
    }

    @Override
    public boolean checkUpdate(String strInfo, final Activity ctx) {
        // The dialog is built and shown on the UI thread through runOnUiThread, while true is
        // returned at once, before the dialog appears.
        ctx.runOnUiThread(new Runnable() {
            public void run() {
                showNoticeDialog(ctx);
            }
        });
        return true;
    }

    private void showNoticeDialog(final Activity ctx) {
        // 提示版本更新
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // The title, message and button labels are resource ids that MResource.getIdByName returns
        // for a type and a name.
        builder.setTitle(MResource.getIdByName(ctx, "string", "eyu_game_update_title"));
        builder.setMessage(MResource.getIdByName(ctx, "string", "eyu_game_update_content"));
        // The negative button, labelled with the confirm string, opens the store page; the
        // positive button, labelled with the cancel string, exits through RelayNative.doExit.
        builder.setNegativeButton(MResource.getIdByName(ctx, "string", "eyu_game_confirm"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = ctx.getPackageName();
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                if (isAppInstalled(ctx, "com.android.vending")) {
                    try {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                        ctx.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        ctx.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
                    }
                } else { // if GPlay not installed , open Browser
                    try {
                        ctx.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException anfe) {
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)));
                    }
                }
                // 不关闭dialog
                try {
                    // The field is looked up on the superclass of the dialog's runtime class. It
                    // is set to false before dismiss is called, and any reflection failure, such
                    // as the field not existing, is printed while the handler returns normally.
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setPositiveButton(MResource.getIdByName(ctx, "string", "eyu_game_cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RelayNative.doExit();
            }
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
        // Set after show, so neither the back key nor a touch outside can close the dialog; the
        // player has to pick one of the two buttons.
        noticeDialog.setCancelable(false);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that
     * exception becomes false. Here the uri argument holds a package name such as
     * "com.android.vending".
     */
    public static boolean isAppInstalled(Activity act, String uri) {
        PackageManager pm = act.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public void OpenMarket(String Info, final Activity ctx) {
        // Uses the same store-opening fallbacks as the update dialog's confirm button, built from
        // this app's own package name.
        String appPackageName = ctx.getPackageName();
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
        if (isAppInstalled(ctx, "com.android.vending")) {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                ctx.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
            }
        } else { // if GPlay not installed , open Browser
            try {
                ctx.startActivity(new Intent(android.content.Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException anfe) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            }
        }
    }
}
