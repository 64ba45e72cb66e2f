/*
 * Fetches the virtual-coin offer list: buildRequest targets the vcoin list path, and parseResponse
 * reads the reply as a Response whose data is decoded as one CoinListModel.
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
import com.letv.tvos.intermodal.pay.model.CoinListModel;
import com.letv.tvos.intermodal.pay.model.Response;

public class CoinListRequest extends BaseHttpRequest<CoinListModel> {

    public CoinListRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<CoinListModel> parseResponse(String result) {
        // The TypeReference subclass keeps Response<CoinListModel> at runtime, which fastjson
        // needs to type the nested data instead of leaving it as a map.
        return JSON.parseObject(result, new TypeReference<Response<CoinListModel>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Shares 8194 with the other read-only style queries here, unlike 8193 on pay and order
        // calls.
        return new ApiRequest("api/v1/vcoin/list", parameter, 8194);
    }

}
