/*
 * Declares the callback interfaces through which Facebook operations report back, each with a
 * single method that receives an int result and a string of data. The FAIL (-1) and SUCCESS (1)
 * constants are declared alongside them. Implementations of InterFBSdkManager take these listeners
 * as parameters and report results through them instead of returning a value.
 */
package com.alvelor.facebook;

public class FacebookInterface {
    /**
     * State int define
     */
     static final int FAIL = -1;
     /**
      * FAIL and SUCCESS have no access modifier, so only classes in com.alvelor.facebook can read
      * them.
      */
     static final int SUCCESS = 1;
    /**
     * 登录回调
     */
    public interface OnFacebookLoginListener {
        void onFacebookLoginFinished(int iResId, String data);
    }

    /**
     * 获取AccessToken回调
     */
    public interface OnFacebookAccessTokenListener {
        void onFacebookAccessTokenFinished(int iResId, String data);
    }

    /**
     * 登出回调
     */
    public interface OnFacebookLogoutListener {
        void onFacebookLogoutFinished(int iResId, String data);
    }

    /**
     * userinfo回调
     */
    public interface OnFacebookUserInfoListener {
        void onFacebookUserInfoFinished(int iResId, String data);
    }

    /**
     * 获取UrlLink回调
     */
    public interface OnFacebookCallHttpLinkListener {
        void onFacebookCallHttpLinkFinished(int iResId, String data);
    }

    /**
     * 获取权限回调
     */
    public interface OnFacebookPermissionsListener {
        void onFacebookPermissionsFinished(int iResId, String data);
    }

    /**
     * 分享回调
     */
    public interface OnFacebookGameShareListener {
        void onFacebookGameShareFinished(int iResId,String data);
    }
    /**
     * 好友间邀请功能 回调
     */
    public interface  OnFacebookGameInviteListener {
        void onFacebookGameInviteFinished(int iResId,String data);

    }
    /**
     * 游戏请求发送回调
     */
    public interface  OnFacebookGameRequestListener {
        void onFacebookGameRequestFinished( int iResId,String data);
    }
}
