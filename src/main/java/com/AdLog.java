/*
 * Wraps android.util.Log so each message is logged under a tag prefixed with this class's simple
 * name, while the static openLog flag (initially true) is set, with a null message replaced by a
 * fixed placeholder text.
 */
package com;

import android.util.Log;

/**
 * Log工具
 */
public class AdLog
{
    private static String TAG = AdLog.class.getSimpleName();
    // log开关
    private static boolean openLog = true;

    public static void setOpenLog(boolean flag) {
    }

    public static void d(String tag, String msg) {
        // 调试信息
        if (openLog) {
            // For tag "Main" the logged tag becomes "AdLog: Main".
            Log.d(TAG + ": " + tag,  null == msg ? "msg is empty" : msg);
        }
    }


    public static void i(String tag, String msg) {
        if (openLog)
            Log.i(TAG + ": " + tag,  null == msg ? "msg is empty" : msg);
    }

    public static void v(String tag, String msg) {
        if (openLog) {
            Log.v(TAG + ": " + tag,  null == msg ? "msg is empty" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (openLog)
            Log.e(TAG + ": " + tag,  null == msg ? "msg is empty" : msg);
    }

    public static void w(String tag, String msg) {
        if (openLog)
            Log.w(TAG + ": " + tag,  null == msg ? "msg is empty" : msg);
    }

}
