/*
 * Implements the connector over two channels. Targeted deliver and request calls go through the
 * service connector kept in ServiceHolder, and broadcast uses an Android broadcast intent.
 * Incoming traffic arrives either through ConnectorStub, called by the service, or through
 * ConnectorReceiver. Both hand it to the single listener field. One instance is shared
 * process-wide, and the receiver is registered once.
 */
package com.obbetia.framework.skysdk.ipc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import com.obbetia.framework.skysdk.schema.ByteArrayPair;
import com.obbetia.framework.skysdk.schema.MessageCodec;

public class ServiceConnector extends CmdConnector {
    /**
     * Turns a received broadcast into a listener call. It ignores intents without a header and
     * reports a missing source as -1.
     */
    class ConnectorReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		int source = intent.getIntExtra("source", -1);
    		byte[] header = intent.getByteArrayExtra("cmdheader");
    		byte[] body = intent.getByteArrayExtra("cmdbody");
        	if(header != null && header.length > 0) {
        		if(body == null)
        			body = new byte[0];
        		if(ServiceConnector.this.listener != null) {
        			ServiceConnector.this.listener.onReceive(source, header, body);
        		}
        	}
    	} 
    };
    
    /**
     * Receives calls from the service side and forwards them to the current listener.
     */
    public class ConnectorStub extends ICmdReceiver.CmdReceiverStub {
        public void setListener(CmdListener listener) {
        	ServiceConnector.this.listener = listener;
        }

        @Override
        public void send(int source, byte[] header, byte[] body) throws RemoteException {
            if (listener != null) {
                listener.onReceive(source, header, body);
            }
        }

        @Override
        public byte[] request(int source, byte[] header, byte[] body) throws RemoteException {
        	// The answer pair is flattened into one byte array. An empty array means no answer,
        	// which request() on the calling side turns into null.
        	if(listener != null) {
            	ByteArrayPair p = listener.onRequest(source, header, body);
            	if(p != null)
            		return MessageCodec.encode(p);
        	}
        	return new byte[0];
        }
    };

    @Override
    public void deliver(int target, byte[] header, byte[] body) {
    	// When no service connector is set yet, the message is dropped without notice.
    	if(ServiceHolder.getConnector() != null) {
        	if(body == null)
        		body = new byte[0];
	    	try {
				ServiceHolder.getConnector().send(target, header, body);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    }
    
    @Override
    public void broadcast(byte[] header, byte[] body) {
    	// Tags the broadcast with this connector's source id. Receivers get it back through the
    	// "source" extra.
    	Intent intent = new Intent("com.obbetia.tianci.servicebroadcast");
		intent.putExtra("source", sourceId);
		intent.putExtra("cmdheader", header);
		intent.putExtra("cmdbody", body);
		ServiceHolder.context.sendBroadcast(intent);
    }

    @Override
    public ByteArrayPair request(int target, byte[] header, byte[] body) {
    	if(ServiceHolder.getConnector() != null) {
    		try {
    			if(body == null)
    				body = new byte[0];
				byte[] bytes = ServiceHolder.getConnector().request(target, header, body);
				// An empty reply means the remote listener had no answer, so null is returned.
				if(bytes.length > 0)
					return MessageCodec.decode(bytes, ByteArrayPair.CREATOR);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
    	
    	return null;
    }

    @Override
    public int getSourceId() {
        return sourceId;
    }

    public ICmdReceiver.CmdReceiverStub getStub() {
        return stub;
    }

    /**
     * Goes through the stub, which writes the same outer listener field that the broadcast
     * receiver reads.
     */
    @Override
    public void setListener(CmdListener listener) {
    	stub.setListener(listener);
    }

    private static ServiceConnector instance;
    private static ConnectorReceiver receiver;
    private ConnectorStub stub;

    public ServiceConnector() {
        stub = new ConnectorStub();
        // The receiver is static, so it is registered at most once per process. Registration needs
        // ServiceHolder.context to be set first. On failure the exception is printed, and because
        // the receiver is already assigned, registration is not retried.
        if(receiver == null) {
        	receiver = new ConnectorReceiver();
	        try {
	        	IntentFilter filter = new IntentFilter("com.obbetia.tianci.servicebroadcast");
				ServiceHolder.context.registerReceiver(receiver, filter);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Lazily creates the single shared connector on first use.
     */
    public static ServiceConnector getInstance() {
        if (instance == null)
            instance = new ServiceConnector();
        return instance;
    }
}
