/*
 * Keeps the GET default, so the parameters go in the query string; the base address is read on
 * every getUrl call.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.quadatec.accountauthsdk.config.ServerUrls;

/**
 * Gets the fuller profile from <base>/user/top_info.
 */
public final class UserTopInfoTask extends HttpTask {
    public UserTopInfoTask(TaskParams params) {
        super(params);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getBaseUrl() + "/user/top_info";
    }
}
