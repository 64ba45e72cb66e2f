/*
 * Creates an order: buildRequest aims an ApiRequest at the operation create path with the caller's
 * parameters, and parseResponse decodes the reply into a Response whose data is an OrderModel.
 */
package com.letv.tvos.intermodal.pay.http.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.letv.coresdk.callback.HttpCallback;
import com.letv.coresdk.http.bean.LetvBaseBean;
import com.letv.coresdk.http.impl.HttpRequestConfig;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.pay.http.request.ApiRequest;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class OrderCreateRequest extends BaseHttpRequest<OrderModel> {

    public OrderCreateRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<OrderModel> parseResponse(String result) {
        // The anonymous TypeReference carries the full generic type so the data field becomes an
        // OrderModel; invalid JSON throws from fastjson rather than returning null.
        return JSON.parseObject(result, new TypeReference<Response<OrderModel>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Same 8193 value as the pay and order status requests.
        return new ApiRequest("api/v1/operation/create", parameter, 8193);
    }

}
