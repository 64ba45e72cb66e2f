/*
 * Supplies TransportBase with the two pieces specific to the access-token call: a factory for its
 * HTTP task and a parser that turns the reply body into a typed response whose getters read the
 * tokens and uid.
 */
package com.quadatec.accountauthsdk.transport.accessToken;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.letv.network.callback.ResponseCallback;
import com.quadatec.accountauthsdk.transport.TransportBase;

public final class AccessTokenRequest extends TransportBase {
    public AccessTokenRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final com.letv.http.core.response.BaseResponse parseResponse(String json) {
        // The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
        // builds an AccessTokenResponse<String>; the empty Feature array adds no parser options.
        return JSON.parseObject(json, new TypeReference<AccessTokenResponse<String>>() {}, new Feature[0]);
    }

    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final HttpTask createTask(TaskParams params) {
        // Builds a new AccessTokenTask from the given params on each call.
        return new AccessTokenTask(params);
    }
}
