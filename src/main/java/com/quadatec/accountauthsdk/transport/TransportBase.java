/*
 * Subclasses pair a task factory with a parser. execute runs the task, parses the body and reports
 * exactly once, on the same thread, so the callback runs on whatever thread called execute. Only
 * IOException is caught here.
 */
package com.quadatec.accountauthsdk.transport;

import android.content.Context;

import com.letv.http.core.response.BaseResponse;
import com.letv.http.core.task.HttpTask;
import com.letv.http.core.task.TaskParams;
import com.letv.http.params.RequestParams;
import com.letv.network.callback.ResponseCallback;

import java.io.IOException;

import logging.AuthLog;

/**
 * One request to the sign-in server: execute() sends it on the calling thread (the service's
 * worker) and hands the parsed reply to the callback. The callback gets RESPONSE_NO_ERROR with the
 * reply, RESPONSE_SERVER_ERROR with the reply's errorCode when the server refused, or
 * RESPONSE_NET_ERROR when no reply could be read.
 */
public abstract class TransportBase {
    public static final int RESPONSE_NO_ERROR = 0;
    public static final int RESPONSE_NET_ERROR = 1;
    public static final int RESPONSE_SERVER_ERROR = 2;

    private final ResponseCallback callback;

    /** The context is the caller's (the service); a request needs none of it. */
    public TransportBase(Context context, ResponseCallback callback) {
        this.callback = callback;
    }

    public abstract BaseResponse parseResponse(String json);

    public abstract HttpTask createTask(TaskParams params);

    public void execute(RequestParams params) {
        String body;
        try {
            body = createTask(new TaskParams(params)).execute();
        } catch (IOException e) {
            AuthLog.log("request failed: " + e);
            // A network fault passes the exception's message, an empty errorCode and no response.
            callback.onResponse(RESPONSE_NET_ERROR, e.getMessage(), "", null);
            return;
        }
        // parseResponse must return a BaseUserResponse; the cast is what lets status and errorCode
        // be read.
        BaseUserResponse<?> response = (BaseUserResponse<?>) parseResponse(body);
        // Only status 1 counts as served; 0 or any other value reports the reply's errorCode.
        if (response.status == 1) {
            callback.onResponse(RESPONSE_NO_ERROR, response.message, "", response);
        } else {
            callback.onResponse(RESPONSE_SERVER_ERROR, response.message, response.errorCode, response);
        }
    }
}
