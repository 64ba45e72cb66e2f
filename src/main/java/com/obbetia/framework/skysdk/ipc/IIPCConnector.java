/*
 * Mirror of ICmdReceiver with a target id instead of a source; send is one-way and request returns
 * the reply bytes.
 */
package com.obbetia.framework.skysdk.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The system service's side of the command bus: it passes a command on to the target's ICmdReceiver.
 */
public interface IIPCConnector extends IInterface {
    void send(int target, byte[] header, byte[] body) throws RemoteException;
    byte[] request(int target, byte[] header, byte[] body) throws RemoteException;
}
