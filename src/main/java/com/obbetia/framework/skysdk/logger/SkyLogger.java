/*
 * Thin wrapper that passes debug messages straight to android.util.Log.
 */
package com.obbetia.framework.skysdk.logger;

import android.util.Log;

/**
 * Log output of the sky SDK.
 */
public class SkyLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
