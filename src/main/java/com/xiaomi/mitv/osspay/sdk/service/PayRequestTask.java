/*
 * Sends the stored request bundle to the pay service once it is bound, together with a callback
 * that reports back into the task's future.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import android.os.Bundle;
import android.os.RemoteException;

class PayRequestTask extends PayTaskBase {

    private Bundle requestBundle;

    PayRequestTask(Bundle requestBundle) {
        this.requestBundle = requestBundle;
    }

    @Override
    protected void onConnected() throws RemoteException {

        // Does nothing if the binder could not be converted to a service interface.
        if(payService != null) {
            payService.request(requestBundle, createCallback());
        }
    }
}
