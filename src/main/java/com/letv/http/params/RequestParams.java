/*
 * Being a LinkedHashMap, it iterates in first-insertion order, and putting an existing name again
 * replaces its value in place.
 */
package com.letv.http.params;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one request, in the order they were put. encode() gives them as
 * "name=value&..." in UTF-8 URL encoding, for a query string or a form body.
 */
public class RequestParams extends LinkedHashMap<String, String> {

    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                // A null value gives the bare name with '=', and spaces encode as '+': q set to 'a
                // b' and x to null give 'q=a+b&x='.
                if (entry.getValue() != null) sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
