/*
 * Fetches the available payment types: buildRequest targets the payment typelist path with the
 * caller's parameters, and parseResponse reads the reply as a Response whose data is a list of
 * PaymentModel objects.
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
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.Response;

import java.util.List;

public class PaymentTypeListRequest extends BaseHttpRequest<List<PaymentModel>> {

    public PaymentTypeListRequest(Context context, HttpCallback callback) {
        super(context, callback);
    }

    @Override
    public LetvBaseBean<List<PaymentModel>> parseResponse(String result) {
        // Nesting List<PaymentModel> inside the TypeReference makes fastjson decode each array
        // element as a PaymentModel, not as a JSONObject; malformed input throws instead of
        // returning a bean.
        return JSON.parseObject(result, new TypeReference<Response<List<PaymentModel>>>() {}, new Feature[0]);
    }

    @Override
    public HttpRequestConfig buildRequest(LetvBaseParameter parameter) {
        // Uses 8194, like the balance, coin list and vip type requests.
        return new ApiRequest("api/v1/payment/typelist", parameter, 8194);
    }

}
