/*
 * Same names and order as UserInfoParams; only the task that sends them differs.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.letv.http.params.RequestParams;

/**
 * The fuller profile query: app id, account uid and its access token.
 */
public final class UserTopInfoParams extends RequestParams {
    public UserTopInfoParams(String appId, String uid, String token) {
        put("appid", appId);
        put("letv_uid", uid);
        put("access_token", token);
    }
}
