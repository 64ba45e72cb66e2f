/*
 * Both calls carry the sender's id with header and body bytes; send returns nothing, while request
 * returns reply bytes. CmdReceiverStub ties a local implementation to its Binder.
 */
package com.obbetia.framework.skysdk.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app's side of the command bus: the system service hands it commands sent to this app.
 */
public interface ICmdReceiver extends IInterface {
    void send(int source, byte[] header, byte[] body) throws RemoteException;
    byte[] request(int source, byte[] header, byte[] body) throws RemoteException;

    abstract class CmdReceiverStub extends Binder implements ICmdReceiver {
        /**
         * Registers this object under the interface's name, so queryLocalInterface in the same
         * process returns it directly.
         */
        public CmdReceiverStub() {
            attachInterface(this, ICmdReceiver.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
