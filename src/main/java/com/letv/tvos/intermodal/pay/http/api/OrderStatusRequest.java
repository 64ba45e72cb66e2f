/*
 * Queries an order's status: buildRequest targets the operation status path using the caller's
 * parameters, and parseResponse turns the reply text into a Response holding an OrderStatusModel
 * for the callback.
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
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class OrderStatusRequest extends BaseHttpRequest<OrderStatusModel> {

    public OrderStatusRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<OrderStatusModel> parseResponse(String result) {
        // Without the TypeReference subclass the generic argument would be erased and the data
        // could not be typed as OrderStatusModel; an empty Feature array leaves parsing at
        // fastjson defaults.
        return JSON.parseObject(result, new TypeReference<Response<OrderStatusModel>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Passes 8193, matching order create and pay, not the 8194 used by the query requests.
        return new ApiRequest("api/v1/operation/status", parameter, 8193);
    }

}
