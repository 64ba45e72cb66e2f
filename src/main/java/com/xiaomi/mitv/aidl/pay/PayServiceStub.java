/*
 * Both ends of the IPayService binder. The service subclasses this class and implements request,
 * while clients wrap the bound IBinder with asInterface. onTransact unpacks incoming calls, and
 * Proxy packs the request Bundle and the callback's binder in the same order. Because the callback
 * travels as a live binder object, the service can answer later through IPayCallback instead of in
 * the reply parcel.
 */
package com.xiaomi.mitv.aidl.pay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IPayService: the pay service extends it, and clients get an IPayService from
 * asInterface (written by hand in place of the aidl tool's output).
 */
public abstract class PayServiceStub extends Binder implements IPayService {
    static final String DESCRIPTOR = "com.xiaomi.mitv.aidl.pay.IPayService";
    static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION;

    public PayServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPayService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // In the same process the service object is used directly; otherwise calls go through
        // Proxy.
        return local instanceof IPayService ? (IPayService) local : new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_request) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        // readBundle must come before readStrongBinder to match Proxy's write order; the binder is
        // wrapped back into an IPayCallback, and a null binder gives a null callback.
        request(data.readBundle(getClass().getClassLoader()), IPayCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }

    private static class Proxy implements IPayService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void request(Bundle request, IPayCallback callback) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(request);
                // A null callback goes out as a null binder, which the receiving onTransact turns
                // back into a null callback.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // The call blocks until the service's request method returns; the pay outcome
                // itself arrives later through the callback.
                remote.transact(TRANSACTION_request, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
