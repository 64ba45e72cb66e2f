/*
 * Base for classes that keep an Android Context and Activity, set together by attach, plus a tag
 * and an optional Listener; the nested interfaces' default methods do nothing unless overridden.
 */
package com.evrirex.ott.model;

import android.app.Activity;
import android.content.Context;

public abstract class BaseContextHolder {

    public Context context;
    public Activity activity;
    public String tag = "";
    protected Listener listener = null;
    public abstract static interface Listener {
        default void onResult(boolean isSuccess, String type) {}
    }
    public abstract static interface Callback {
        default void onCallback(String callbackType) {}
    }

    public void attach(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

}
