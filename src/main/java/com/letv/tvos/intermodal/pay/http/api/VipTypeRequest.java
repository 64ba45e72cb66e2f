/*
 * Fetches the user's VIP type: buildRequest aims an ApiRequest at the vipType path with the
 * caller's parameters, and parseResponse decodes the reply into a Response whose data is a
 * VipModel.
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
import com.letv.tvos.intermodal.pay.model.Response;
import com.letv.tvos.intermodal.pay.model.VipModel;

public class VipTypeRequest extends BaseHttpRequest<VipModel> {

    public VipTypeRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<VipModel> parseResponse(String result) {
        // The TypeReference subclass preserves Response<VipModel> at runtime so the data is typed;
        // an empty Feature array adds no parser options.
        return JSON.parseObject(result, new TypeReference<Response<VipModel>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Shares 8194 with the other query requests in this package.
        return new ApiRequest("api/v1/user/vipType", parameter, 8194);
    }

}
