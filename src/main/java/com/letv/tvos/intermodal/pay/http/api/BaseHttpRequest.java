/*
 * Each execute call starts its own thread and posts one callback; there is no queue, no cancel and
 * no thread reuse. Subclasses describe the request and parse its text, and the base maps every
 * outcome onto a code, message and data triple before switching back to the main thread.
 */
package com.letv.tvos.intermodal.pay.http.api;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONException;
import com.letv.coresdk.callback.HttpCallback;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.impl.HttpRequestConfig;
import com.letv.coresdk.http.impl.LetvBaseParameter;

import java.io.IOException;

/**
 * Base of the pay API requests. execute sends the request that buildRequest describes on a worker
 * thread, reads the body with parseResponse and gives the outcome to the callback on the main
 * thread: code 0 with the reply's data, the server's own code and message when it refuses, or
 * ERROR when no reply could be read.
 */
public abstract class BaseHttpRequest<T> {
    public static final int ERROR = -1;

    private final Context context;
    private final HttpCallback callback;

    public BaseHttpRequest(Context context, HttpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract LetvBaseBean<T> parseResponse(String result);

    public abstract HttpRequestConfig buildRequest(LetvBaseParameter parameter);

    public void execute(final LetvBaseParameter parameter) {
        // Built on the calling thread from the context's main looper, so the result is delivered
        // on the main thread whichever thread called execute.
        final Handler handler = new Handler(context.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as ERROR and keeps that value when the bean is null or an exception is
                // caught.
                int code = ERROR;
                String message;
                Object data = null;
                try {
                    // Sending the request and parsing the reply both run on the worker thread.
                    LetvBaseBean<T> bean = parseResponse(buildRequest(parameter).request());
                    if (bean == null) {
                        message = "empty reply";
                    } else {
                        // The server's code and message are passed on unchanged, whatever the
                        // code.
                        code = bean.getCode();
                        message = bean.getMsg();
                        // Data is handed over only when code is 0; a refusal gives null data.
                        data = code == 0 ? bean.getData() : null;
                    }
                } catch (IOException | JSONException e) {
                    message = e.toString();
                }
                // Copied into finals so the posted runnable can capture them.
                final int resultCode = code;
                final String resultMessage = message;
                final Object resultData = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(resultCode, resultMessage, resultData);
                    }
                });
            }
        }).start();
    }
}
