/*
 * Returns the one shared connector, so each call overwrites its single source id.
 */
package com.obbetia.framework.skysdk.ipc;

public class CmdConnectorFactory {
    public static CmdConnector create(int sourceId) {
        CmdConnector connector = ServiceConnector.getInstance();
        connector.setSourceId(sourceId);
        return connector;
    }
}
