/*
 * Defines the abstract contract for a Facebook SDK wrapper. It covers SDK setup, key hash lookup,
 * the app link seen at launch, and user actions such as login, permissions, logout, user info,
 * HTTP link calls, sharing, invites and game requests. Apart from setup, each user action takes a
 * strInfo string and reports its result through a matching FacebookInterface listener. Lifecycle
 * and activity-result methods let the host activity forward its events to the implementation.
 */
package com.alvelor.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public abstract class InterFBSdkManager
{

    public abstract void initSdk(Activity aActivity);
    /*Facebook 获得key_hash码*/
    public abstract void getKeyHash(Context aContext);

    //返回app启动时的链接
    public  abstract  String AppLinksCallback(Activity aActivity);
    /**
     * Takes the same shape as the user actions below: strInfo goes in, and the result comes back
     * through the listener, because the method returns void.
     */
    public  abstract  void FBcurrentAccessToken(String strInfo ,FacebookInterface.OnFacebookAccessTokenListener  listener);

 //用户行为
    public abstract void login(String strInfo , FacebookInterface.OnFacebookLoginListener listener);
    public abstract void FBpermissions(String strInfo, FacebookInterface.OnFacebookPermissionsListener listener);
    public abstract void logout(String strInfo, FacebookInterface.OnFacebookLogoutListener listener);
    public abstract void getUserInfo(String strInfo ,FacebookInterface.OnFacebookUserInfoListener listener);
    public abstract void FBcallHttpLink(String strInfo ,FacebookInterface.OnFacebookCallHttpLinkListener listener);

//页面分享
    public abstract void FBGameShare(String strInfo,FacebookInterface.OnFacebookGameShareListener listener);

//  功能--将game邀请好友使用
    public abstract void FBGameInvite(String strInfo,FacebookInterface.OnFacebookGameInviteListener listener);

    //游戏请求功能
    public abstract void FBGameRequest(String strInfo,FacebookInterface.OnFacebookGameRequestListener listener);


    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onDestroy();

    /**
     * The host activity's request code, result code and intent are passed through unchanged.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


}
