/*
 * Reads access_token, refresh_token and letv_uid from the inherited data through
 * UserInfoProvider.getJsonString; its getters and keys match AccessTokenResponse exactly.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.quadatec.accountauthsdk.UserInfoProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

public class RefreshTokenResponse<T> extends BaseUserResponse<T> {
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
