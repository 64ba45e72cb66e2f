package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xiaomi statistics SDK: nothing is uploaded; the calls are logged.
 */
public class MiStatInterface {

    private static final String TAG = "MiStatInterface";

    public static void initialize(Context context, String appId, String appKey, String channel) {
        Log.d(TAG, "initialize " + appId + " channel=" + channel);
    }

    public static void setUploadPolicy(int policy, long interval) {
        Log.d(TAG, "upload policy " + policy + " interval=" + interval);
    }

    public static void recordPageStart(Activity activity, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void recordPageEnd() {
        Log.d(TAG, "page end");
    }
}
