/*
 * AsyncTask that reads a pay result from a future off the main thread and delivers it to a
 * PayCallback on the main thread. A code 0 result has its bundle parsed into a PayOrder. Any other
 * code, or a PayErrorException, becomes an error with code and message. dispatchResult then routes
 * the result to onSuccess or onError.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.exception.PayErrorException;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.data.PayResult;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

class PayOrderTask extends AsyncTask {

    PayOrderParser orderParser;
    private PayResultFuture remoteCall;
    private PayCallback callback;

    PayOrderTask(PayResultFuture remoteCall, PayCallback callback) {
        this.orderParser = new PayOrderParser();
        this.remoteCall = remoteCall;
        this.callback = callback;
    }

    // Performed on a background thread.
    @Override
    protected Object doInBackground(Object... params) {
        return executeInBackground((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        dispatchResult((PayResult) result);
    }

    protected PayResult executeInBackground(Void... params) {

        try {
            // A PayErrorException thrown here is converted to a PayResult below, so failures reach
            // the callback along the same path as results.
            PayResult result = (PayResult) remoteCall.getResult();
            int code = result.getCode();
            if(code == 0) {
                //succeeded, parse pay order here
                Bundle orderInfo = (Bundle) result.getData();
                PayOrder order = orderParser.parseOrder(orderInfo);
                // On success the message is null and the data is the parsed order, which
                // dispatchResult casts back to PayOrder.
                return new PayResult(0, null, order);
            }
            else {
                return new PayResult(result.getCode(), result.getMessage());
            }
        } catch (PayErrorException e) {
            return new PayResult(e.getErrorCode(), e.getMessage());
        }
    }

    /**
     * invoke callback with result
     */
    protected void dispatchResult(PayResult result) {

        // Without a callback the result is silently dropped.
        if(callback == null) {
            return;
        }

        if(result.getCode() == 0) {
            callback.onSuccess((PayOrder) result.getData());
        }
        else {
            callback.onError(result.getCode(), result.getMessage());
        }
    }
}
