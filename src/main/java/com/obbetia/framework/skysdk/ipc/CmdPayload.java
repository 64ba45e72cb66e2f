/*
 * Mutable pair of a decoded header and raw body bytes; the array is stored by reference, so
 * changing it after construction changes the payload.
 */
package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.schema.MessageInfo;

/**
 * A command: its header (schema) and its body bytes.
 */
public class CmdPayload {
    private MessageInfo schema;
    private byte[] data;

    public CmdPayload(MessageInfo schema, byte[] data) {
        this.schema = schema;
        this.data = data;
    }

    public MessageInfo getSchema() {
        return schema;
    }

    public void setSchema(MessageInfo schema) {
        this.schema = schema;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
