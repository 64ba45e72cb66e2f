/*
 * Supplies TransportBase with the refresh-token call's specifics: createTask yields the HTTP task
 * and parseResponse maps the reply body onto RefreshTokenResponse, whose getters expose the new
 * tokens and uid.
 */
package com.quadatec.accountauthsdk.transport.refreshToken;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.letv.network.callback.ResponseCallback;
import com.quadatec.accountauthsdk.transport.TransportBase;

public final class RefreshTokenRequest extends TransportBase {
    public RefreshTokenRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final com.letv.http.core.response.BaseResponse parseResponse(String json) {
        // The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
        // builds a RefreshTokenResponse<String>; the empty Feature array adds no parser options.
        return JSON.parseObject(json, new TypeReference<RefreshTokenResponse<String>>() {}, new Feature[0]);
    }


    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final HttpTask createTask(TaskParams params) {
        // Builds a new RefreshTokenTask from the given params on each call.
        return new RefreshTokenTask(params);
    }

}
