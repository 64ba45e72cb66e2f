/*
 * Spends virtual coin: buildRequest targets the pay path with the caller's parameters, and
 * parseResponse decodes the reply into a Response carrying a CoinConsumeModel, returned as its
 * LetvBaseBean base type.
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
import com.letv.tvos.intermodal.pay.model.CoinConsumeModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class CoinConsumeRequest extends BaseHttpRequest<CoinConsumeModel> {

    public CoinConsumeRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<CoinConsumeModel> parseResponse(String result) {
        // Malformed JSON makes fastjson throw, so the error reaches whoever calls parseResponse
        // instead of a bean.
        return JSON.parseObject(result, new TypeReference<Response<CoinConsumeModel>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Passes 8193, the same value as the order create and status requests; the balance and
        // list queries use 8194.
        return new ApiRequest("api/v1/pay", parameter, 8193);
    }

}
