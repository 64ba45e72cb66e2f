/*
 * Stand-in for the LeTV core SDK's HttpRequestConfig: one request's URL, parameters and type
 * (TYPE_POST 8193 sends them as a form body, TYPE_GET 8194 in the query); request() sends it
 * over HttpURLConnection and returns the body of a 200 reply.
 */
package com.letv.coresdk.http.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpRequestConfig {
    public static final int TYPE_POST = 8193;
    public static final int TYPE_GET = 8194;
    private static final int TIMEOUT = 15000;

    private final String url;
    private final LetvBaseParameter parameter;
    private final int type;

    public HttpRequestConfig(String url, LetvBaseParameter parameter, int type) {
        this.url = url;
        this.parameter = parameter;
        this.type = type;
    }

    public String request() throws IOException {
        StringBuilder query = new StringBuilder();
        if (parameter != null) {
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        boolean post = type == TYPE_POST;
        String target = post || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
