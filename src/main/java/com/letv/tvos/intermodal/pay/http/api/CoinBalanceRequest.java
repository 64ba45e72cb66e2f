/*
 * Fetches the user's virtual-coin balance: buildRequest aims an ApiRequest at the balance path
 * with the caller's parameters, and parseResponse turns the raw reply text into a typed bean for
 * the callback.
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
import com.letv.tvos.intermodal.pay.model.CoinModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class CoinBalanceRequest extends BaseHttpRequest<CoinModel> {

    public CoinBalanceRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<CoinModel> parseResponse(String result) {
        // The anonymous TypeReference subclass keeps the generic argument, so fastjson fills the
        // data as a CoinModel rather than a generic map; the empty Feature array adds no parser
        // options.
        LetvBaseBean<CoinModel> bean = JSON.parseObject(result, new TypeReference<Response<CoinModel>>() {}, new Feature[0]);
        return bean;
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Uses 8194, like the list and type queries, while the pay and order requests pass 8193.
        return new ApiRequest("api/v1/user/vcoin", parameter, 8194);
    }

}
