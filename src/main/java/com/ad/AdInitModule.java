/*
 * Records the Activity passed to init through setActivity, keeping it in static state shared by
 * every caller of this class.
 */
package com.ad;

import android.app.Activity;

import org.json.JSONArray;

public class AdInitModule {
    private static String TAG = AdInitModule.class.getSimpleName();
    /**
     * Holds the most recently passed Activity; null until init or setActivity runs.
     */
    private static Activity mAct = null;

    public static void setActivity(Activity Act) {
        mAct = Act;
    }

    public static void init(Activity Act) {
        setActivity(Act);

    }

    private static void readPlatformConfig(String key) {
    }


    private static void getOSConfigFormFile(String content) {
    }

    private static void setAdSdkData(JSONArray adSdkJson) {
    }
}
