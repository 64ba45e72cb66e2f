/*
 * Overrides getData with its own typed field, which BaseHttpRequest hands to the callback when the
 * code is 0.
 */
package com.letv.tvos.intermodal.pay.model;

import com.letv.coresdk.http.bean.LetvBaseBean;

/**
 * A pay server reply: {"code":0,"msg":"...","data":{...}}, data read as T.
 */
public class Response<T> extends LetvBaseBean<T> {
    private T data;

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
