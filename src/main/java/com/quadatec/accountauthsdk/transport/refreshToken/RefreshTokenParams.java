/*
 * Insertion order gives the body appid, refresh_token, letv_uid; the uid travels under the name
 * letv_uid.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.letv.http.params.RequestParams;

/**
 * The token refresh: app id, the refresh token and the account uid it was issued for.
 */
public final class RefreshTokenParams extends RequestParams {
    public RefreshTokenParams(String appId, String refreshToken, String uid) {
        put("appid", appId);
        put("refresh_token", refreshToken);
        put("letv_uid", uid);
    }
}
