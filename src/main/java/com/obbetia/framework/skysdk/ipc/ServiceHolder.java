/*
 * Holds process-wide static state for the IPC layer: the service connector and the Context that
 * ServiceConnector uses. Both must be assigned before messages flow. Listeners are kept through
 * weak references keyed by getKey, so a second listener with the same key replaces the first.
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ServiceHolder {
	public static IIPCConnector connector;
	private static HashMap<String, WeakReference<SkyApplication.CmdConnectorListener>> listeners = new HashMap<String, WeakReference<SkyApplication.CmdConnectorListener>>();
	
	public static Context context;
	public static void registerListener(SkyApplication.CmdConnectorListener listener) {
		SkyLogger.d("CmdConnectorListener", "set listener="+listener);
		listeners.put(listener.getKey(), new WeakReference<SkyApplication.CmdConnectorListener>(listener));
	}
	
	public static IIPCConnector getConnector() {
		return connector;
	}
}
