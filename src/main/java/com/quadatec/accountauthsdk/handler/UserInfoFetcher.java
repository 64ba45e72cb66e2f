/*
 * Fetches a user's profile and hands it to a UserInfoCallback as a map. fetchUserInfo stores the
 * uid, tokens and callback in fields and starts GetUserInfoService, and handleUserInfoResponse
 * later reads those same fields. handleUserInfoResponse therefore needs a preceding fetchUserInfo
 * on the same instance, since userInfo is null before it and after reset. On success the account
 * is also persisted as one JSON string in the shared preferences.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;
import android.text.TextUtils;

import logging.AuthLog;

import com.quadatec.accountauthsdk.AccountAuthSdk;
import com.quadatec.accountauthsdk.AuthCodeCache;
import com.quadatec.accountauthsdk.ErrorCodeMapper;
import com.quadatec.accountauthsdk.GetUserInfoService;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;
import com.quadatec.accountauthsdk.transport.TransportBase;

import java.util.HashMap;

import org.json.JSONObject;

public final class UserInfoFetcher {

    public Context context;
    public AccountAuthSdk.UserInfoCallback callback;
    public HashMap<String, Object> userInfo;
    public String userId;
    public String accessToken;
    public String refreshToken;

    public UserInfoFetcher(Context context) {
        this.context = context;
    }

    public final void handleUserInfoResponse(int code, String msg, String errorCode, BaseUserResponse result) {
        String obj = "";
        // A non-success code or a missing result counts as failure. Each key is blanked to an
        // empty string, and the callback gets the string error code translated by ErrorCodeMapper
        // instead of 0.
        if (code != TransportBase.RESPONSE_NO_ERROR || result == null) {
            this.userInfo.put("letv_uid", "");
            this.userInfo.put("nickname", "");
            this.userInfo.put("access_token", "");
            this.userInfo.put("file_300*300", "");
            this.userInfo.put("file_200*200", "");
            this.userInfo.put("file_70*70", "");
            this.userInfo.put("file_50*50", "");
            this.userInfo.put("mobile", "");
            this.userInfo.put("email", "");
            if (this.callback != null) {
                AuthLog.log("==mGetUserInfoCallback===SDK_ERROR==========" + errorCode + "==");
                this.callback.onUserInfoGot(ErrorCodeMapper.mapErrorCode(errorCode), this.userInfo);
            } else {
                AuthLog.log("==mGetUserInfoCallback==ERROR==callback null==");
            }
        } else {
            // obj only feeds the final log line.
            obj = (String) result.getResult();
            String nickname = result.getNickname();
            // The uid and access token come from the fields set by fetchUserInfo, not from the
            // response; nickname, avatars, mobile and email come from the response.
            String letvUid = this.userId;
            this.userInfo.put("letv_uid", letvUid);
            this.userInfo.put("nickname", nickname);
            this.userInfo.put("access_token", this.accessToken);
            this.userInfo.put("file_300*300", result.getFile300());
            this.userInfo.put("file_200*200", result.getFile200());
            this.userInfo.put("file_70*70", result.getFile70());
            this.userInfo.put("file_50*50", result.getFile50());
            this.userInfo.put("mobile", result.getMobile());
            this.userInfo.put("email", result.getEmail());
            if (this.callback != null) {
                AuthLog.log("==mGetUserInfoCallback===RESPONSE_NO_ERROR=====");
                this.callback.onUserInfoGot(0, this.userInfo);
            } else {
                AuthLog.log("==mGetUserInfoCallback==RESPONSE_NO_ERROR==callback null==");
            }
            AuthCodeCache.getInstance();
            // Store the account as a JSON record in the preferences
            Context context = this.context;
            String accountUid = this.userId;
            String accountToken = this.accessToken;
            String accountRefreshToken = this.refreshToken;
            // The record is written only when a uid is known; an empty uid, as after reset, skips
            // it.
            if (!TextUtils.isEmpty(accountUid)) {
                String record;
                try {
                    JSONObject json = new JSONObject();
                    // Keys are written as they stand, so readers of this record must use the same
                    // spelling, including nikename.
                    json.put("nikename", nickname);
                    json.put("access_token", accountToken);
                    json.put("userid", accountUid);
                    json.put("refresh_token", accountRefreshToken);
                    record = json.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    record = null;
                }
                // One key holds one record, so each successful fetch overwrites the previous
                // account; if building the JSON threw, null is stored.
                AuthCodeCache.getPreferences(context).edit().putString("LETV_AUTH_ACCOUNT_RECORDS", record).apply();
            }
        }
        AuthLog.log("userInfo: code = " + code + ";; msg = " + msg + ";; errorCode = " + errorCode + ";; object = " + obj);
    }

    public final void fetchUserInfo(String letv_uid, String access_token, String refresh_token, AccountAuthSdk.UserInfoCallback cb) {
        this.callback = cb;
        // A fresh map per call, so a map already handed to an earlier callback is not refilled
        // through this field.
        this.userInfo = new HashMap<>();
        this.userId = letv_uid;
        this.accessToken = access_token;
        this.refreshToken = refresh_token;
        // Fields are set before the service call so they are in place when the response is
        // handled.
        GetUserInfoService.getUserInfo(this.context, letv_uid, access_token, refresh_token);
    }

    /**
     * Tokens become empty strings rather than null. A later fetchUserInfo rebuilds the map but not
     * the context, which stays null.
     */
    public final void reset() {
        this.context = null;
        this.callback = null;
        this.userInfo = null;
        this.userId = "";
        this.accessToken = "";
        this.refreshToken = "";
    }
}
