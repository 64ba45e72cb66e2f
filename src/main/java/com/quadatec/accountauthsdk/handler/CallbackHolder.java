/*
 * Pairs a Context, set at construction, with an AccessTokenCallback that callers assign
 * afterwards.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;

import com.quadatec.accountauthsdk.AccountAuthSdk;

public final class CallbackHolder {

    public Context context;
    public AccountAuthSdk.AccessTokenCallback callback;

    public CallbackHolder(Context context) {
        this.context = context;
    }
}
