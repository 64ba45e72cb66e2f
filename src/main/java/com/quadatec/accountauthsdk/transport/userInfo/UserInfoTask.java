/*
 * Keeps HttpTask's GET default, so the app id, uid and token go in the query string after
 * /user/info on the base address.
 */
package com.quadatec.accountauthsdk.transport.userInfo;

import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.quadatec.accountauthsdk.config.ServerUrls;

/**
 * Gets the basic profile from <base>/user/info.
 */
public final class UserInfoTask extends HttpTask {
    public UserInfoTask(TaskParams params) {
        super(params);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getBaseUrl() + "/user/info";
    }
}
