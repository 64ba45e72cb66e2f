package com.obbetia.tianci.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.obbetia.framework.skysdk.ipc.ICmdReceiver;
import com.obbetia.framework.skysdk.ipc.IIPCConnector;
import com.obbetia.framework.skysdk.schema.MessageCodec;
import com.obbetia.framework.skysdk.schema.MessageInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TV's system command-bus service (tianci): keeps each app's ICmdReceiver under its
 * source id and passes send/request on to the target's receiver, naming the sender from the header.
 */
public class CmdBusService extends Binder implements IIPCConnector {
    private final Map<Integer, ICmdReceiver> receivers = new ConcurrentHashMap<>();

    public void register(int id, ICmdReceiver receiver) {
        receivers.put(id, receiver);
    }

    @Override
    public void send(int target, byte[] header, byte[] body) throws RemoteException {
        ICmdReceiver receiver = receivers.get(target);
        if (receiver != null)
            receiver.send(sourceOf(header), header, body);
    }

    @Override
    public byte[] request(int target, byte[] header, byte[] body) throws RemoteException {
        ICmdReceiver receiver = receivers.get(target);
        return receiver != null ? receiver.request(sourceOf(header), header, body) : new byte[0];
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static int sourceOf(byte[] header) {
        try {
            return Integer.parseInt(MessageCodec.decode(header, MessageInfo.CREATOR).localData);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
