/*
 * Keeps a Context, a UserInfoCallback and a user-info map whose nine keys start as empty strings,
 * so readers find each key before any data arrives.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;

import com.quadatec.accountauthsdk.AccountAuthSdk;

import java.util.HashMap;

public final class UserInfoBuffer {

    public Context context;
    public AccountAuthSdk.UserInfoCallback callback;
    public HashMap<String, Object> userInfo;

    public UserInfoBuffer(Context context) {
        this.context = context;
        userInfo = new HashMap<>();
        // Same key names as UserInfoFetcher writes, including the size-suffixed avatar keys.
        userInfo.put("letv_uid", "");
        userInfo.put("nickname", "");
        userInfo.put("access_token", "");
        userInfo.put("file_300*300", "");
        userInfo.put("file_200*200", "");
        userInfo.put("file_70*70", "");
        userInfo.put("file_50*50", "");
        userInfo.put("mobile", "");
        userInfo.put("email", "");
    }
}
