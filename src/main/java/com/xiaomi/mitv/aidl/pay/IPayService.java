/*
 * Binder contract of the pay service: a single request call that carries the request Bundle and
 * the callback the service answers on.
 */
package com.xiaomi.mitv.aidl.pay;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The TV pay service's binder interface (written by hand in place of the aidl tool's output).
 */
public interface IPayService extends IInterface {

    void request(Bundle request, IPayCallback callback) throws RemoteException;
}
