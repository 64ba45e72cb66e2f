/*
 * Debug-only logcat wrapper for the auth SDK: init reads the app's debuggable flag once into a
 * static switch, and every log call checks it, so nothing is written before init or in a
 * non-debuggable build.
 */
package logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log of the account auth SDK: writes to logcat only when the app is debuggable, as read by
 * init(); before init() nothing is written.
 */
public final class AuthLog {
    private static final String TAG = "AccountAuthSdk";
    private static boolean enabled;

    public static void init(Context context) {
        // A null context turns logging off instead of throwing.
        enabled = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
