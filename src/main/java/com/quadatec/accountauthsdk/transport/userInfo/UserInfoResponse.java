/*
 * Overrides the nickname and four avatar getters of BaseUserResponse to read same-named keys from
 * data. Mobile and email are not overridden, so they keep whatever BaseUserResponse returns.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.quadatec.accountauthsdk.UserInfoProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

public class UserInfoResponse<T> extends BaseUserResponse<T> {
    @Override
    public String getFile50() {
        // Avatar keys carry their pixel size, such as file_50*50, matching the keys
        // UserInfoFetcher fills.
        return UserInfoProvider.getJsonString(data, "file_50*50");
    }

    @Override
    public String getFile200() {
        return UserInfoProvider.getJsonString(data, "file_200*200");
    }

    @Override
    public String getFile300() {
        return UserInfoProvider.getJsonString(data, "file_300*300");
    }

    @Override
    public String getFile70() {
        return UserInfoProvider.getJsonString(data, "file_70*70");
    }

    @Override
    public String getNickname() {
        return UserInfoProvider.getJsonString(data, "nickname");
    }
}
