/*
 * Puts the three names in this order, so the form body reads appid, appsecret, code; a null code
 * is sent as 'code='.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.letv.http.params.RequestParams;

/**
 * The code exchange: app id, app secret and the auth code from the TV account app.
 */
public final class AccessTokenParams extends RequestParams {
    public AccessTokenParams(String appId, String appSecret, String code) {
        put("appid", appId);
        put("appsecret", appSecret);
        put("code", code);
    }
}
