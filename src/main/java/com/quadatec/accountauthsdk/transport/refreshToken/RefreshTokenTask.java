/*
 * Posts the parameters as a form body because isPost is true; the address is the base from
 * ServerUrls with /oauth/refresh_token appended, read on each getUrl call.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.quadatec.accountauthsdk.config.ServerUrls;

/**
 * Posts the token refresh to <base>/oauth/refresh_token.
 */
public final class RefreshTokenTask extends HttpTask {
    public RefreshTokenTask(TaskParams params) {
        super(params);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getBaseUrl() + "/oauth/refresh_token";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
