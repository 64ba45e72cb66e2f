/* Stand-in for the LeTV core SDK's HttpCallback: the outcome of one request (code 0 = success, with the reply's data). */
package com.letv.coresdk.callback;

public interface HttpCallback {

    void onResponse(int code, String message, Object data);
}
