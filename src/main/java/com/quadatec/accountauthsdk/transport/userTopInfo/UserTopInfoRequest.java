/*
 * Supplies TransportBase with the top-info call's specifics: createTask yields the HTTP task and
 * parseResponse maps the reply body onto UserTopInfoResponse, whose getters cover the full
 * profile, including mobile and email.
 */
package com.quadatec.accountauthsdk.transport.userTopInfo;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.letv.network.callback.ResponseCallback;
import com.quadatec.accountauthsdk.transport.TransportBase;

public final class UserTopInfoRequest extends TransportBase {
    public UserTopInfoRequest(Context context, ResponseCallback callback) {
        super(context, callback);
    }

    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final com.letv.http.core.response.BaseResponse parseResponse(String json) {
        // The anonymous TypeReference subclass keeps the generic argument at runtime, so fastjson
        // builds a UserTopInfoResponse<String>; the empty Feature array adds no parser options.
        return JSON.parseObject(json, new TypeReference<UserTopInfoResponse<String>>() {}, new Feature[0]);
    }

    @Override // com.quadatec.accountauthsdk.transport.TransportBase
    public final HttpTask createTask(TaskParams params) {
        // Builds a new UserTopInfoTask from the given params on each call.
        return new UserTopInfoTask(params);
    }

}
