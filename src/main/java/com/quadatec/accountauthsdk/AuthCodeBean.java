/*
 * Holds an auth code with its success flag, error code and save time in milliseconds, and judges
 * whether it is usable: non-empty, positive time, and at most two minutes old.
 */
package com.quadatec.accountauthsdk;

import android.text.TextUtils;

import logging.AuthLog;

public final class AuthCodeBean
{
    public String code;
    public Boolean success;
    public Integer errorCode;
    public long time;

    public AuthCodeBean(String code, Boolean success, Integer errorCode, long time)
    {
        this.code = code;
        this.success = success;
        this.errorCode = errorCode;
        this.time = time;
    }

    public final boolean isValidCode() {
        return !TextUtils.isEmpty(code) && time > 0;
    }

    public final boolean isCodeTimeout() {
        long now = System.currentTimeMillis();
        AuthLog.log("Now time millis=" + now);
        // 2 * 60 * 1000 = 120000 ms; a code exactly 120000 ms old still counts as fresh.
        return now - time > 2 * 60 * 1000;
    }
}
