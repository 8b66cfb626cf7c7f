/*
 * The constructor reads the "qq" item of the SDK config as JSON, takes its "id" as the app id and
 * creates the Tencent instance from it. shareContent copies Title, Desc, PageUrl and ImageUrl from
 * the caller's JSON into a share bundle and starts the share from AppActivity. Each of the three
 * listener outcomes goes through onShareRst, so the game always gets one coded result.
 */
package com.alvelor.qq;

import android.os.Bundle;

import com.alvelor.impt.RelayNative;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares a link with title, description and image through the QQ SDK, reporting the result back
 * via RelayNative.OnQQShareRst.
 */
public class QQShare implements IQQShare {
    /**
     * Static, so the id read by the newest QQShare is the one every instance sees.
     */
    private static String m_AppId = "";
    private Tencent mTencent = null;

    public QQShare() {
        // A missing "qq" item comes back as "". That fails to parse and is caught, and the Tencent
        // instance is then created with the id left unchanged.
        String qqInfo = AppActivity.GetInstance().GetItemFromSdkConfig("qq");
        try {
            JSONObject qqInfoObject = new JSONObject(qqInfo);
            m_AppId = qqInfoObject.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTencent = Tencent.createInstance(m_AppId, AppActivity.GetInstance().getApplicationContext());
    }

    // 分享链接到QQ
    @Override
    public void shareContent(String strInfo) {
        String strTitle = "";
        String strDesc = "";
        String strPageUrl = "";
        String strImageUrl = "";
        try {
            // optString gives "" for a missing key. Text that will not parse leaves all four
            // fields "", and the share is still attempted.
            JSONObject jsonObject = new JSONObject(strInfo);
            strTitle = jsonObject.optString("Title");
            strDesc = jsonObject.optString("Desc");
            strPageUrl = jsonObject.optString("PageUrl");
            strImageUrl = jsonObject.optString("ImageUrl");
        } catch (JSONException e) {
            RelayNative.LogMsg("QQ Info");
        }

        Bundle params = new Bundle();
        // The default type shares a link with a title, a summary and an image.
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, strTitle);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, strDesc);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, strPageUrl);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_IMAGE_URL, strImageUrl);
        mTencent.shareToQQ(AppActivity.GetInstance(), params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Success is code 1 with the response as text. Error and cancel are both -1;
                // cancel is told apart by the data "cancel".
                onShareRst(1, String.valueOf(response));
            }

            @Override
            public void onError(UiError error) {
                onShareRst(-1, error.errorMessage);
            }

            @Override
            public void onCancel() {
                onShareRst(-1, "cancel");
            }
        });
    }

    // 回调分享结果 {"code":1,"data":...}
    private void onShareRst(int code, String data) {
        RelayNative.OnQQShareRst(RelayNative.getErrorCode(code, data));
    }
}
