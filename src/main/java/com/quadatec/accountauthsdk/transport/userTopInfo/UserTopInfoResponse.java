/*
 * Like UserInfoResponse, but it also overrides mobile and email. Each of the seven profile getters
 * UserInfoFetcher calls thus reads its own key from this response's data.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.quadatec.accountauthsdk.UserInfoProvider;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

public class UserTopInfoResponse<T> extends BaseUserResponse<T> {
    @Override
    public String getFile50() {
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

    @Override
    public String getMobile() {
        return UserInfoProvider.getJsonString(data, "mobile");
    }

    @Override
    public String getEmail() {
        return UserInfoProvider.getJsonString(data, "email");
    }
}
