/*
 * Reads access_token, refresh_token and letv_uid from the inherited data through
 * UserInfoProvider.getJsonString, one key per getter, with nothing cached here.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.quadatec.accountauthsdk.UserInfoProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

public class AccessTokenResponse<T> extends BaseUserResponse<T> {
    public String getAccessToken() {
        return UserInfoProvider.getJsonString(data, "access_token");
    }

    public String getRefreshToken() {
        return UserInfoProvider.getJsonString(data, "refresh_token");
    }

    public String getUid() {
        return UserInfoProvider.getJsonString(data, "letv_uid");
    }
}
