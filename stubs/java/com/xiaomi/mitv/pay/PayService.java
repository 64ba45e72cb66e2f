package com.xiaomi.mitv.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.mitv.aidl.pay.IPayCallback;
import com.xiaomi.mitv.aidl.pay.PayServiceStub;

import java.util.UUID;

/**
 * Stand-in for the TV's pay service (app com.xiaomi.mitv.pay), a billing stand-in: every request is
 * answered unpaid, with the service's cancel code 4. Only a test's own setPaid(true) makes it answer
 * a paid order made from the request's customer_orderId and payfee.
 */
public class PayService extends Service {

    private boolean paid;

    private final PayServiceStub binder = new PayServiceStub() {
        @Override
        public void request(Bundle request, IPayCallback callback) throws RemoteException {
            if (!paid) {
                callback.onError(4, "not paid", null);
                return;
            }
            long now = System.currentTimeMillis();
            Bundle order = new Bundle();
            order.putString("mi_orderId", UUID.randomUUID().toString());
            order.putString("customer_orderId", request.getString("customer_orderId"));
            order.putLong("payfee", request.getLong("payfee"));
            order.putLong("createtime", now);
            order.putLong("paytime", now);
            callback.onSuccess(order);
        }
    };

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
