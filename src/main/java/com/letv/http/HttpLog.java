/*
 * Writes messages to Android's Log under the tag "SampleHttp", but only while HttpConfig.debug is
 * true; log uses the level in logLevel, and logError always logs at error level.
 */
package com.letv.http;

import android.util.Log;

/**
 * log工具类
 *
 */
public final class HttpLog {

    /**
     * Fixed at DEBUG. A value outside the five cases in log's switch would make log print nothing.
     */
    private static int logLevel = Log.DEBUG;

    public static void log(String msg) {
        if (HttpConfig.debug) {
            // A null message, such as the result of readStream on a null stream, is printed as the
            // text "null".
            if (msg == null) msg = "null";
            switch (logLevel) {
                case Log.VERBOSE:
                    Log.v("SampleHttp", msg);
                    break;
                case Log.DEBUG:
                    Log.d("SampleHttp", msg);
                    break;
                case Log.INFO:
                    Log.i("SampleHttp", msg);
                    break;
                case Log.WARN:
                    Log.w("SampleHttp", msg);
                    break;
                case Log.ERROR:
                    Log.e("SampleHttp", msg);
                    break;
            }
        }
    }

    public static void logError(String msg) {
        if (HttpConfig.debug) {
            if (msg == null) msg = "null";
            Log.e("SampleHttp", msg);
        }
    }

}
