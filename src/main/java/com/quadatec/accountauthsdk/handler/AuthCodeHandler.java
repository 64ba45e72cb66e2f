/*
 * Delivers an authorization result either to a registered callback or, when none is set, to
 * AuthCodeCache for later pickup. A success reports 0 with the code, and a failure reports the
 * error code with an empty string. The constructor's context is kept in a public field, but
 * handleResult writes preferences through the context passed as its own argument.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import logging.AuthLog;

import com.quadatec.accountauthsdk.AccountAuthSdk;
import com.quadatec.accountauthsdk.AuthCodeBean;
import com.quadatec.accountauthsdk.AuthCodeCache;

public final class AuthCodeHandler {

    public Context context;
    public AccountAuthSdk.AuthCallback callback;

    public AuthCodeHandler(Context context) {
        this.context = context;
    }

    public final void handleResult(Boolean success, Integer errorCode, String code, Context context) {
        if (callback != null) {
            AuthLog.log("callback success");
            if (success) {
                callback.onResult(0, code);
            } else {
                callback.onResult(errorCode, "");
            }
        } else {
            AuthLog.log("callback is null");

            // No callback registered: store the code unless it equals the one already cached
            AuthCodeBean codeBean = new AuthCodeBean(code, success, errorCode, System.currentTimeMillis());
            AuthCodeCache authCodeCache = AuthCodeCache.getInstance();
            // Saves only a non-empty code that differs from the cached one. For example, cached
            // "abc" and new "abc" skips the write, while "abd" replaces it. The in-memory bean is
            // set before the preferences write, and apply() persists it asynchronously.
            if (codeBean != authCodeCache.codeBean && !TextUtils.isEmpty(codeBean.code) && (authCodeCache.codeBean == null || authCodeCache.codeBean.code == null || !authCodeCache.codeBean.code.equals(codeBean.code))) {
                authCodeCache.codeBean = codeBean;
                SharedPreferences.Editor editor = AuthCodeCache.getPreferences(context).edit();
                editor.putString("code", codeBean.code);
                editor.putBoolean("success", codeBean.success);
                editor.putInt("errorcode", codeBean.errorCode);
                editor.putLong("time", codeBean.time);
                editor.apply();
                AuthLog.log("saveCode codeBean saved");
            }
        }
    }
}
