/*
 * Application subclass that adds only the nested listener interface, whose getKey returns a string
 * key.
 */
package com.obbetia.framework.skysdk.ipc;

import android.app.Application;

/**
 * Application of an app on the command bus.
 */
public class SkyApplication extends Application {
    public interface CmdConnectorListener {
        String getKey();
    }
}
