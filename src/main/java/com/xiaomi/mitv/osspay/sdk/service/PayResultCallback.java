/*
 * Binder callback handed to the pay service with the request; it forwards each success or error
 * answer to the PayTaskBase that created it.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.os.Bundle;

import com.xiaomi.mitv.aidl.pay.IPayCallback;

/**
 * The binder the pay service answers on; hands the answer to its task.
 */
class PayResultCallback extends IPayCallback.Stub {

    private final PayTaskBase task;

    PayResultCallback(PayTaskBase task) {
        this.task = task;
    }

    @Override
    public void onSuccess(Bundle result) {
        // Across processes this runs on a binder thread, not on the main thread.
        task.postResult(result);
    }

    @Override
    public void onError(int errorCode, String message, Bundle result) {
        task.postError(errorCode, message, result);
    }
}
