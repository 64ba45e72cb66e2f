/*
 * Immutable holder of one RequestParams, which may be null; HttpTask then sends no parameters.
 */
package com.letv.http.core.task;

import com.letv.http.params.RequestParams;

/**
 * What a HttpTask is built with: the parameters of its request.
 */
public class TaskParams {
    private final RequestParams params;

    public TaskParams(RequestParams params) {
        this.params = params;
    }

    public RequestParams getParams() {
        return params;
    }
}
