/*
 * Entry point of the pay SDK. pay creates one PayFuture and shares it between a request task,
 * which is given the pay service action and sends the Bundle, and an order task, which receives
 * the same future together with the caller's callback.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;

/**
 * Entry of the SDK: sends one pay request to the TV's pay service and reports the paid order or
 * the error to the callback on the main thread. Call it on the main thread.
 */
public class PayServiceManager {

    static final String PAY_SERVICE_ACTION = "com.xiaomi.mitv.pay.PayService";

    public static void pay(Context context, Bundle request, PayCallback callback) {
        PayFuture future = new PayFuture();
        PayRequestTask requestTask = new PayRequestTask(request);
        requestTask.serviceAction = PAY_SERVICE_ACTION;
        requestTask.future = future;
        requestTask.start(context);
        // The order task receives the same future object that the request task completes.
        new PayOrderTask(future, callback).execute((Object[]) new Void[0]);
    }
}
