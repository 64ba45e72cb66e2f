/*
 * Stand-in for the LeTV intermodal SDK (TV account sign-in): there is no LeTV account on this
 * machine, so login always answers failure.
 */
package com.letv.tvos.intermodal;

import android.content.Context;
import android.util.Log;

import com.letv.tvos.intermodal.login.listener.LeLoginCallback;

public class LeIntermodalSdk {
    /** The code onLeLoginFailure gets: no account service on this machine. */
    public static final int ERROR_NO_ACCOUNT = -1;
    private static final LeIntermodalSdk INSTANCE = new LeIntermodalSdk();

    private boolean debug;

    public static LeIntermodalSdk getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context) {
        if (debug) Log.d("LeIntermodalSdk", "init " + context.getPackageName());
    }

    public void login(Context context, LeLoginCallback callback) {
        callback.onLeLoginFailure(ERROR_NO_ACCOUNT, "no LeTV account on this machine");
    }
}
