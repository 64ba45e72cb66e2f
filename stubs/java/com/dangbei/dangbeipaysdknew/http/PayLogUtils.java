package com.dangbei.dangbeipaysdknew.http;

import android.util.Log;

/**
 * Stand-in for the Dangbei pay SDK's log switch: the pay activity logs only while it is on.
 */
public class PayLogUtils {

    private static boolean debug;

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String message) {
        if (debug) {
            Log.d("DangbeiPay", message);
        }
    }
}
