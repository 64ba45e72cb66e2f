/*
 * Binder contract through which the pay service answers a request: a success call carries a result
 * Bundle, and an error call carries a code, a message and a Bundle. Stub is the receiving side and
 * turns incoming transactions back into those two calls. Proxy is the sending side and writes the
 * same fields in the same order. asInterface hands back the object itself when both ends share a
 * process. Both sides must agree on DESCRIPTOR, the transaction codes and the argument order.
 */
package com.xiaomi.mitv.aidl.pay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * How the pay service answers a request: the paid order's bundle, or an error code (written by
 * hand in place of the aidl tool's output).
 */
public interface IPayCallback extends IInterface {

    void onSuccess(Bundle result) throws RemoteException;

    void onError(int errorCode, String message, Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IPayCallback {
        /**
         * Proxy writes this token first and onTransact checks it, so the string must match exactly
         * on both ends.
         */
        static final String DESCRIPTOR = "com.xiaomi.mitv.aidl.pay.IPayCallback";
        /**
         * Numbered from FIRST_CALL_TRANSACTION; the numbers are the wire protocol, so renumbering
         * breaks peers built against the old values.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // attachInterface registers this object under DESCRIPTOR, so that queryLocalInterface
            // in the same process returns it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the Stub is returned and calls are plain Java calls; across
            // processes a Proxy marshals each call into a transaction.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayCallback ? (IPayCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_onSuccess && code != TRANSACTION_onError) {
                // Unknown codes fall through to Binder's own handling, which covers the system
                // transactions such as the interface-descriptor query.
                return super.onTransact(code, data, reply, flags);
            }
            // Reads and checks the token Proxy wrote first and throws SecurityException on a
            // mismatch; it must come before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_onSuccess) {
                onSuccess(data.readBundle(getClass().getClassLoader()));
            } else {
                // The fields are read in exactly the order Proxy.onError writes them: int, string,
                // then bundle.
                onError(data.readInt(), data.readString(), data.readBundle(getClass().getClassLoader()));
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPayCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeBundle(result);
                call(TRANSACTION_onSuccess, data);
            }

            @Override
            public void onError(int errorCode, String message, Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(errorCode);
                data.writeString(message);
                data.writeBundle(result);
                call(TRANSACTION_onError, data);
            }

            /**
             * A flag of 0 makes transact block until the remote onTransact returns, and
             * readException rethrows any exception the remote reported. Both parcels are recycled
             * even on failure, so callers must not touch data after this call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
