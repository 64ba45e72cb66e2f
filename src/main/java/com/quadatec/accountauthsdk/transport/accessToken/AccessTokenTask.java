/*
 * Overrides isPost, so HttpTask sends the parameters as a form body rather than in the query
 * string, to this path under the base from ServerUrls.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.quadatec.accountauthsdk.config.ServerUrls;

/**
 * Posts the code exchange to <base>/oauth/access_token.
 */
public final class AccessTokenTask extends HttpTask {
    public AccessTokenTask(TaskParams params) {
        super(params);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getBaseUrl() + "/oauth/access_token";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
