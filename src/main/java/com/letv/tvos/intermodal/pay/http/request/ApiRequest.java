/*
 * Builds the full address by plain concatenation, so baseUrl must end with a slash and path must
 * not start with one; that way exactly one slash separates them.
 */
package com.letv.tvos.intermodal.pay.http.request;

import com.letv.coresdk.http.impl.HttpRequestConfig;
import com.letv.coresdk.http.impl.LetvBaseParameter;

/**
 * A request to the pay server: path is taken relative to baseUrl; type is
 * HttpRequestConfig.TYPE_POST for the calls that create, pay or check an order and TYPE_GET for
 * the lookups.
 */
public class ApiRequest extends HttpRequestConfig {
    /** The pay server; it points at this machine until set to another. */
    public static String baseUrl = "http://127.0.0.1:8080/";

    public ApiRequest(String path, LetvBaseParameter parameter, int type) {
        // baseUrl is read once, here; changing it later affects only requests built afterwards.
        super(baseUrl + path, parameter, type);
    }
}
