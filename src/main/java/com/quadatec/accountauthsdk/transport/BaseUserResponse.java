/*
 * Fields are public so the parser can fill them; setResult keeps data in step with result, and the
 * profile getters here all return empty text for subclasses to override.
 */
package com.quadatec.accountauthsdk.transport;

import com.letv.http.core.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reply of the sign-in server: {"status":1,"result":{...}} when it served the request, or
 * {"status":0,"errorCode":"1002","message":"..."} when it refused. result holds the payload as
 * JSON text and data the same as an object, for the subclasses' getters; a field a reply type
 * does not carry reads as "".
 */
public class BaseUserResponse<T> extends BaseResponse {
    public int status;
    public String errorCode;
    public String message;
    /**
     * Starts empty so that reading data before setResult never finds null.
     */
    protected JSONObject data = new JSONObject();
    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
        try {
            // Parses the result's string form; a null result becomes the text 'null', and that or
            // any text that is not a JSON object fails and leaves data empty.
            data = new JSONObject(String.valueOf(result));
        } catch (JSONException e) {
            data = new JSONObject();
        }
    }

    public String getNickname() {
        return "";
    }

    public String getFile50() {
        return "";
    }

    public String getFile70() {
        return "";
    }

    public String getFile200() {
        return "";
    }

    public String getFile300() {
        return "";
    }

    public String getMobile() {
        return "";
    }

    public String getEmail() {
        return "";
    }
}
