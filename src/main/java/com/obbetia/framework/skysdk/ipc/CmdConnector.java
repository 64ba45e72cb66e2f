/*
 * Defines the transport contract: a connector carries header and body byte arrays to one target,
 * to every receiver, or as a blocking request. It passes all incoming traffic to one registered
 * listener, which may answer requests with a header/body pair.
 */
package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.schema.ByteArrayPair;

public abstract class CmdConnector {
    public interface CmdListener {
        public void onReceive(int source, byte[] header, byte[] body);
        public ByteArrayPair onRequest(int source, byte[] header, byte[] body);
    }

    protected CmdListener listener;
    protected int sourceId = -1;

    public void setSourceId(int id) {
        sourceId = id;
    }

    public void setListener(CmdListener listener) {
        this.listener = listener;
    }

    abstract public int getSourceId();
    abstract public void deliver(int target, byte[] header, byte[] body);
    abstract public void broadcast(byte[] header, byte[] body);
    abstract public ByteArrayPair request(int target, byte[] header, byte[] body);
}
