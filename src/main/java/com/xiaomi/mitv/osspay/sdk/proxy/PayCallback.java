/*
 * Listener for one pay request, told either the paid order or an error code with its message.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

/**
 * Receives the outcome of a pay request on the main thread.
 */
public interface PayCallback {

    void onSuccess(PayOrder order);

    void onError(int code, String message);
}
