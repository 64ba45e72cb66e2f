/*
 * Static helpers for HTTP calls and for signed request strings, built on HttpURLConnection and
 * org.json. httpRequest0 fetches a URL as one string, and httpRequest parses that string into a
 * JSONObject. doJsonPost sends a JSON body and parses the reply. The genURLByParams* methods turn
 * a parameter map into a query URL or a JSON body. Each appends a sign made with
 * MD5Util.getMD5String over the map's values, in the map's iteration order. The static
 * synchronized methods share the class lock, so calls to them from different threads run one at a
 * time.
 */
package com.ralveria.xesdatamanager.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    private static String TAG = "HttpUtil";

    /**
     * Values for the httpRequestType argument of httpRequest0 and httpRequest.
     */
    public static final int HTTP_REQUEST_TYPE_GET = 0;
    public static final int HTTP_REQUEST_TYPE_POST = 1;
    /**
     * Appended after the joined values to form the string that the two-argument genURLByParams
     * signs.
     */
    private static final String md5Key = "YOUR_MD5_KEY";

    /**
     * Returns the whole response body with line breaks removed, or null on any IOException.
     * HttpURLConnection also throws when the server answers with an error status, so that case
     * returns null too. If httpRequestType is neither constant, no method is set, and
     * HttpURLConnection then uses its default, GET.
     */
    public static synchronized String httpRequest0(String url, int httpRequestType, int httpTimeoutMs) {
        String result = null;
        Log.d("httpRequest", url);
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        try {
            URL u = new URL(url);
            urlConnection = (HttpURLConnection) u.openConnection();
            // POST here only turns on output; this method never writes a body.
            if (httpRequestType == HTTP_REQUEST_TYPE_POST) {
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "text/html");
            } else if (httpRequestType == HTTP_REQUEST_TYPE_GET) {
                urlConnection.setRequestMethod("GET");
            }
            // The one timeout value is used both for opening the connection and for each read.
            urlConnection.setConnectTimeout(httpTimeoutMs);
            urlConnection.setReadTimeout(httpTimeoutMs);
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            is = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still runs before this null is returned, so the connection is
            // disconnected and the stream is closed.
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        Log.i("devtest", "dev add httpRequest0 result.toString()=" + result);
        return result;
    }

    /**
     * Unlike the static helpers, this is an instance method and is not synchronized. It returns
     * null unless the server answers 200 with text that parses as a JSON object.
     */
    public JSONObject doJsonPost(String AppQueryUrl, String jsonMsg, int httpRequestTimeOutLen) {
        String json = "";

        HttpURLConnection connection = null;
        BufferedReader Reader = null;

        try {
            URL url = new URL(AppQueryUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(httpRequestTimeOutLen);//连接超时
            connection.setReadTimeout(httpRequestTimeOutLen);
            connection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("accept", "application/json");
            // A null or empty jsonMsg sends the POST with no body and no Content-Length.
            if (jsonMsg != null && !TextUtils.isEmpty(jsonMsg)) {
                // Content-Length counts bytes, not characters, so multi-byte text still gets the
                // right length.
                connection.setRequestProperty("Content-Length", String.valueOf(jsonMsg.getBytes().length));
                OutputStream oos = connection.getOutputStream();
                oos.write(jsonMsg.getBytes());
                oos.flush();
                oos.close();
                // Calling getResponseCode here sends the request and reads the status, and the
                // check below reuses that status.
                Log.d("HttpUtil", "doJsonPost: conn" + connection.getResponseCode() + " Json=" + jsonMsg + " urlPath=" + AppQueryUrl);


            }

            // Any status other than 200 leaves json as "". The JSONObject constructor then throws,
            // and the method returns null.
            if (connection.getResponseCode() == 200) {
                Reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                StringBuilder body = new StringBuilder();
                String line;
                while ((line = Reader.readLine()) != null) {
                    // Unlike httpRequest0, this loop keeps line breaks by adding a '\n' after each
                    // line.
                    body.append(line).append('\n');
                }
                json = body.toString();
            }

        } catch (Exception e) {
            Log.i("HttpUtil", "dev add doJsonPost e=" + e);
            e.printStackTrace();
        } finally {
            if (Reader != null) {
                try {
                    Reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Log.i("HttpUtil", "dev add doJsonPost result=" + json);
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null from httpRequest0 returns at once. Text that is not a JSON object is logged and also
     * gives null.
     */
    public static synchronized JSONObject httpRequest(String url, int httpRequestType, int httpTimeoutMs) {
        String jsonTxt = httpRequest0(url, httpRequestType, httpTimeoutMs);
        JSONObject jsonObject = null;
        if (jsonTxt == null) {
            return null;
        }
        try {
            jsonObject = new JSONObject(jsonTxt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The values are JSON-encoded by hand: keys are written inside quotes as they are, String
     * values go through JSONObject.quote, and other values use their toString. Example: map {a=1,
     * b="x"} gives {"a":1,"b":"x"}. That text is Base64-encoded with NO_WRAP, and sign is the MD5
     * of that Base64 text followed by req_method. The result has the form
     * {"data":"<base64>","sign":"<md5>"}.
     */
    public static synchronized String genURLByParamsJsonBase64(String req_method, Map<String, Object> map) {
        StringBuffer sb = new StringBuffer();
        StringBuffer jsonParam = new StringBuffer();
        // sign string
        Iterator<String> it = map.keySet().iterator();
        boolean first = true;
        try {
            while (it.hasNext()) {

                String key = it.next();
                if (!first) {
                    jsonParam.append(",");
                } else {
                    jsonParam.append("{");
                }
                jsonParam.append("\"" + key + "\"");
                jsonParam.append(":");
                if (map.get(key) instanceof java.lang.String) {
                    jsonParam.append(JSONObject.quote((String) map.get(key)));
                } else {
                    jsonParam.append(map.get(key));
                }

                first = false;
            }
            jsonParam.append("}");

            Log.i(TAG, "genURLByParamsJson jsonParam.toString()=" + jsonParam.toString());
            byte[] data = jsonParam.toString().getBytes("UTF-8");
            // NO_WRAP keeps the Base64 text on one line, so it can sit inside the quoted JSON
            // string.
            String orgData = Base64.encodeToString(data, Base64.NO_WRAP);

            sb.append("{");
            sb.append("\"data\"");
            sb.append(":");
            sb.append("\"" + orgData + "\"");
            sb.append(",");
            sb.append("\"sign\"");
            sb.append(":");
            // The sign covers the encoded text, not the raw JSON, so a receiver can check it
            // before decoding.
            sb.append("\"" + MD5Util.getMD5String((orgData + req_method)) + "\"");
            sb.append("}");
        } catch (Exception ex) {

        }
        return sb.toString();
    }

    /**
     * Builds the same hand-made JSON as the Base64 variant, then adds a "sign" field to it. The
     * signed text is the raw values joined by "&" and ended with "&" plus req_method. Example:
     * {a=1, b="x"} with method m signs "1&x&m". String values are signed without their JSON
     * quotes.
     */
    public static synchronized String genURLByParamsJson(String req_method, Map<String, Object> map) {
        StringBuffer sb2 = new StringBuffer();
        StringBuffer jsonParam = new StringBuffer();
        // sign string
        Iterator<String> it = map.keySet().iterator();
        boolean first = true;
        try {
            while (it.hasNext()) {

                String key = it.next();
                if (!first) {
                    jsonParam.append(",");
                } else {
                    jsonParam.append("{");
                }
                jsonParam.append("\"" + key + "\"");
                jsonParam.append(":");
                if (map.get(key) instanceof java.lang.String) {
                    jsonParam.append(JSONObject.quote((String) map.get(key)));
                } else {
                    jsonParam.append(map.get(key));
                }
                // first is still false only for the first key, so no "&" goes before the first
                // value.
                if (!first) {
                    sb2.append("&");
                }
                sb2.append(map.get(key));
                first = false;
            }
            sb2.append("&").append(req_method);
            jsonParam.append(",");
            jsonParam.append("\"sign\"");
            jsonParam.append(":");
            jsonParam.append("\"" + MD5Util.getMD5String(sb2.toString()) + "\"");
            jsonParam.append("}");
        } catch (Exception ex) {

        }
        Log.i(TAG, "genURLByParamsJson jsonParam.toString()=" + jsonParam.toString());
        return jsonParam.toString();
    }

    /**
     * Adds each entry as key=value, starting with "?" unless the URL already holds one, and "&"
     * after that. Values are URL-encoded in the URL but signed raw. Example: url "/api" with {a="x
     * y", b="2"} gives "/api?a=x+y&b=2&sign=" followed by the MD5 of "x y&2&" plus md5Key. A
     * HashMap may iterate in any order, so callers that need a fixed sign should pass an ordered
     * map.
     */
    public static String genURLByParams(String url, Map<String, String> map) {

        StringBuffer sb = new StringBuffer(url);
        StringBuffer sb2 = new StringBuffer();
        Iterator<String> it = map.keySet().iterator();
        boolean hasQuery = (url.indexOf("?") < 0 ? false : true);
        boolean first = true;

        while (it.hasNext()) {

            String key = it.next();

            if (hasQuery)
                sb.append("&");
            else
                sb.append("?");

            sb.append(key);
            sb.append("=");
            sb.append(toURLEncoded(map.get(key)));
            // After the first parameter, the URL always has a query, so later parameters are
            // joined with "&".
            hasQuery = true;
            if (!first) {
                sb2.append("&");
            }
            sb2.append(map.get(key));
            first = false;
        }

        sb2.append("&").append(md5Key);
        sb.append("&sign=").append(MD5Util.getMD5String(sb2.toString()));
        return sb.toString();
    }

    /**
     * Same as the two-argument form, but the signed text ends with req_method instead of md5Key,
     * and values may be any Object.
     */
    public static synchronized String genURLByParams(String url, String req_method, Map<String, Object> map) {

        StringBuffer sb = new StringBuffer(url);
        StringBuffer sb2 = new StringBuffer();
        Iterator<String> it = map.keySet().iterator();
        boolean hasQuery = (url.indexOf("?") < 0 ? false : true);
        boolean first = true;

        while (it.hasNext()) {

            String key = it.next();

            if (hasQuery)
                sb.append("&");
            else
                sb.append("?");

            sb.append(key);
            sb.append("=");
            // Non-String values are written with toString and are not URL-encoded.
            sb.append(toURLEncoded(map.get(key)));

            hasQuery = true;

            if (!first) {
                sb2.append("&");
            }
            sb2.append(map.get(key));
            System.out.println(key + ":" + map.get(key));
            first = false;
        }
        sb2.append("&").append(req_method);

        sb.append("&sign=").append(MD5Util.getMD5String(sb2.toString()));

        return sb.toString();
    }

    /**
     * Returns "" for null or an empty string. Strings are URL-encoded in UTF-8, where a space
     * becomes "+" and "a&b" becomes "a%26b". Any other object is returned as its string form
     * without encoding.
     */
    public static synchronized String toURLEncoded(Object paramString) {
        if (paramString == null || paramString.equals("")) {
            Log.i(TAG, "toURLEncoded error:" + paramString);

            return "";
        }

        if (paramString instanceof String) {
            try {
                String str = new String(paramString.toString().getBytes(), "UTF-8");

                str = URLEncoder.encode(str, "UTF-8");
                return str;
            } catch (Exception localException) {
                Log.i(TAG, "toURLEncoded error:" + paramString, localException);

                return "";
            }
        } else {
            return paramString + "";
        }


    }
}
