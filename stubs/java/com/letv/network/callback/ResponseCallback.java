/* Stand-in for the LeTV network library's ResponseCallback: the outcome of one request (responseCode 0 = no error). */
package com.letv.network.callback;

public interface ResponseCallback {

    void onResponse(int responseCode, String msg, String errorCode, Object object);
}
