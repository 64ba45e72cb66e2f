/*
 * Insertion order gives appid, letv_uid, access_token, which HttpTask appends to the URL as a
 * query string.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.letv.http.params.RequestParams;

/**
 * The basic profile query: app id, account uid and its access token.
 */
public final class UserInfoParams extends RequestParams {
    public UserInfoParams(String appId, String uid, String token) {
        put("appid", appId);
        put("letv_uid", uid);
        put("access_token", token);
    }
}
