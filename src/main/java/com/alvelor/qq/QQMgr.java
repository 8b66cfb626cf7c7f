/*
 * Shares content to QQ through an IQQShare implementation loaded by reflection. shareQQ posts to
 * the UI thread, where the class QQShare in this package is instantiated on first use and cached
 * in qqShare. If loading fails, the error is logged and the share is skipped; the next call tries
 * to load it again.
 */
package com.alvelor.qq;

import org.cocos2dx.lua.AppActivity;

public class QQMgr {
    private static QQMgr qqMgr = null;
    private IQQShare qqShare = null;
    public static QQMgr GetInstance() {
        if (qqMgr == null) {
            qqMgr = new QQMgr();
        }
        return qqMgr;
    }

    // 通过类名反射创建分享实现
    private void createQQShare(String strType){
        if (qqShare == null) {
            try {
                String strPackageName = "com.alvelor.qq";
                // Instantiation goes through the class's public no-argument constructor.
                qqShare = (IQQShare)Class.forName(strPackageName + "." + strType).newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    public void shareQQ(final String strInfo){
        AppActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createQQShare("QQShare");
                if (qqShare!=null){
                    qqShare.shareContent(strInfo);
                }
            }
        });
    }
}
