/*
 * Bridges the connector to an application callback. One-way messages are decoded in onReceive.
 * Replies, which carry a token in their remote data, go straight to the listener registered by
 * sendAsync. All other messages are placed in a priority CmdQueue. A worker thread drains the
 * queue, runs the callback, and for random-token commands sends the result back to the sender
 * recorded in pendingResults. Synchronous requests bypass the queue and are answered on the
 * calling thread.
 */
package com.obbetia.framework.skysdk.ipc;

import com.obbetia.framework.skysdk.schema.ByteArrayPair;
import com.obbetia.framework.skysdk.schema.MessageCodec;
import com.obbetia.framework.skysdk.schema.MessageInfo;
import com.obbetia.framework.skysdk.schema.Priority;

import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CmdHandler implements CmdConnector.CmdListener {
    private CmdConnector connector;
    private CmdHandlerCallback handler;
    private CmdQueue queue;
    /**
     * Keyed by the payload object itself, so lookup depends on CmdPayload equality. It maps a
     * queued command that expects a reply to the sender id, and the worker removes the entry when
     * it sends the result.
     */
    private Hashtable<CmdPayload, Integer> pendingResults;
    /**
     * Maps a request token string to the listener that waits for its reply.
     */
    private Hashtable<String, CmdResultListener> listeners;
    public static interface CmdHandlerCallback {
        public CmdPayload onHandler(CmdPayload data);
    }
    public static interface CmdResultListener {
    	public void onResult(CmdPayload data);
    }

    @Override
    public void onReceive(int source, byte[] header, byte[] body) {
        MessageInfo msg = MessageCodec.decode(header, MessageInfo.CREATOR);
        // With no callback set, every incoming message is dropped, replies included.
        if(handler != null) {
            // A reply carries the caller's token in its remote data
            if(msg.getRemoteData().length()>0) {
            	String token = msg.getRemoteData().toString();
            	CmdResultListener listener = listeners.get(token);
                // An empty or missing body becomes null data, so listeners never see a zero-length
                // array.
                CmdPayload p = (body != null && body.length > 0)?new CmdPayload(msg, body):new CmdPayload(msg, null);
            	if(listener != null)
            		listener.onResult(p);
            } else {
                CmdPayload p = (body != null && body.length > 0)?new CmdPayload(msg, body):new CmdPayload(msg, null);
                // Clears older queued commands from the same source name first, so only the newest
                // persistent command waits.
                if(msg.isPersistent())
                    queue.removeByName(msg.getSource().toString());
                if (msg.isRandomToken()) {
                    // Records who sent the command, because the worker needs the target id once
                    // the callback returns.
                    pendingResults.put(p, source);
                }
                queue.add(p);
            }
        }
    }

    @Override
    public ByteArrayPair onRequest(int source, byte[] header, byte[] body) {

    	MessageInfo msg = MessageCodec.decode(header, MessageInfo.CREATOR);
        CmdPayload cmd = new CmdPayload(msg, body);
        // Runs on the caller's thread, not the worker. The callback is used without a null check,
        // so setHandler must run before any request arrives.
        CmdPayload result = handler.onHandler(cmd);
        byte[] resultHeader;
        byte[] resultBody;
        if (result != null) {
            resultHeader = MessageCodec.encode(result.getSchema());
            // Copies the encoded header into a buffer of exactly its length.
            ByteBuffer bufferHeader = ByteBuffer.allocate(resultHeader.length);
            bufferHeader.put(resultHeader);

            resultBody = result.getData();
            // Missing result data becomes an empty array, so the pair always holds two non-null
            // arrays.
            if (resultBody == null)
                resultBody = new byte[0];
            ByteBuffer bufferBody = ByteBuffer.allocate(resultBody.length);
            bufferBody.put(resultBody);

            bufferHeader.flip();
            bufferBody.flip();
            return new ByteArrayPair(bufferHeader.array(), bufferBody.array());
        } else {
            // A null pair makes the stub answer with an empty byte array, which the requester
            // reads as no reply.
            return null;
        }
    }

    public CmdPayload sendRequest(int target, CmdPayload cmd) {
        byte[] body = null;
        MessageInfo info = cmd.getSchema();
        // Stamps this side's source id into local data, so the receiver can tell who asked.
        info.setLocalData(String.valueOf(connector.getSourceId()));
        cmd.setSchema(info);
        // Blocks until the remote side answers. The result is null if there is no service
        // connector or the reply was empty.
        ByteArrayPair pair = connector.request(target, MessageCodec.encode(info), cmd.getData());
        if (pair != null) {
            ByteBuffer bufferBody = ByteBuffer.allocate(pair.getBodyBytes().length);
            bufferBody.put(pair.getBodyBytes());
            if(bufferBody != null)
                body = bufferBody.array();
        }
        // A reply whose body is empty is treated as no reply at all, even when a header came back.
        if (body != null && body.length > 0) {
            MessageInfo msg = MessageCodec.decode(pair.getHeaderBytes(), MessageInfo.CREATOR);
            return new CmdPayload(msg, body);
        } else {
            // Never returns null. Callers get a blank LOW-priority schema with null data instead.
            return new CmdPayload(new MessageInfo("", "", "", Priority.LOW, false,false), null);
        }
    }
    
    public void sendAsync(int target, CmdPayload cmd, CmdResultListener listener) {
    	// A listener is kept only for random-token commands, since the reply is matched by token.
    	// It is stored before delivery, so a fast reply still finds it.
    	if(listener != null && cmd.getSchema().isRandomToken()) {
    		listeners.put(cmd.getSchema().getToken().toString(), listener);
    	}
        MessageInfo info = cmd.getSchema();
        info.setLocalData(String.valueOf(connector.getSourceId()));
        cmd.setSchema(info);
        // Null data becomes an empty array before it crosses the connector.
        if(cmd.getData() == null)
            cmd.setData(new byte[0]);
        connector.deliver(target, MessageCodec.encode(cmd.getSchema()), cmd.getData());
    }

    /**
     * Goes out as an Android broadcast to every registered receiver. Unlike the targeted sends, it
     * does not stamp local data.
     */
    public void send(CmdPayload cmd) {
    	MessageInfo info = cmd.getSchema();
        connector.broadcast(MessageCodec.encode(info), cmd.getData());
    }

    /**
     * Used by the worker to return a callback result to the recorded sender.
     */
    private void sendOneWay(int target, CmdPayload cmd) {
        MessageInfo info = cmd.getSchema();
        info.setLocalData(String.valueOf(connector.getSourceId()));
        cmd.setSchema(info);
        connector.deliver(target, MessageCodec.encode(info), cmd.getData());
    }

    public CmdHandler(int id) {
        // The connector is shared, and setListener replaces its single listener. The most recently
        // built CmdHandler therefore receives all incoming traffic.
        connector = CmdConnectorFactory.create(id);
        connector.setListener(this);
        queue = new CmdQueue();
        pendingResults = new Hashtable<CmdPayload, Integer>();
        listeners = new Hashtable<String, CmdResultListener>();
        // Starting the worker before setHandler is harmless, because onReceive enqueues nothing
        // while the callback is null.
        startWorker();
    }

    public int getSourceId() {
        return connector.getSourceId();
    }

    public void setHandler(CmdHandlerCallback callback) {
        this.handler = callback;
    }

    private void startWorker() {
        new CmdWorker().start();
    }

    /**
     * Polls the shared queue and runs each command on a single-thread executor, so commands
     * execute one at a time in queue order.
     */
    public class CmdWorker implements Runnable {
        ExecutorService executor;
        Thread runner;

        public void start() {
            runner.start();
        }

        public CmdWorker() {
            executor = Executors.newSingleThreadExecutor();
            runner = new Thread(this);
        }

        @Override
        public void run() {
            // Never exits. When the queue is empty it sleeps 50 ms between polls.
            while (true) {
                try {
                    CmdPayload cmd = queue.poll();
                    if (cmd != null) {
                        CmdTask task = new CmdTask(cmd);
                        Future f = executor.submit(task);
                        // Waits at most 5 seconds for the task. On timeout the task keeps running
                        // on the executor, and later commands wait behind it. The string result is
                        // the command's source name.
                        String result = (String) f.get(5, TimeUnit.SECONDS);
                        System.out.println("process cmd ==" + result);
                    } else {
                        Thread.sleep(50);
                    }
                }
                catch(InterruptedException e) {
                    System.out.println("skycmdhandler bad news ! cmd handler on received catch interrupt exception!");
                    e.printStackTrace();
                }
                catch (ExecutionException e) {
                    System.out.println("skycmdhandler bad news ! cmd handler on received catch excution exception!");
                    e.printStackTrace();
                }
                catch(TimeoutException e) {
                    System.out.println("skycmdhandler bad news ! cmd handler on received cmd time out!");
                    e.printStackTrace();
                }
            }
        }
        
        /**
         * Wraps one queued command so the executor can run the callback and route its result.
         */
        public class CmdTask implements Callable{
            CmdPayload cmd;

            @Override
            public Object call() throws Exception {
                return this.execute();
            }

            public CmdTask(CmdPayload cmd) {
                this.cmd = cmd;
            }

            public String execute() throws Exception {
                String tag;
                CmdPayload result = handler.onHandler(cmd);
                // A reply goes out only for random-token commands with a non-null result. The
                // original token is copied into the result's remote data, so the sender's
                // onReceive routes it to the waiting listener.
                if (cmd.getSchema().isRandomToken() && result != null) {
                    MessageInfo info = result.getSchema();
                    info.setRemoteData(cmd.getSchema().getToken());
                    result.setSchema(info);
                    // Removing the entry both fetches the target id and stops the map from holding
                    // the handled command.
                    sendOneWay(pendingResults.remove(cmd), result);
                }
                // The source name is returned only so the worker can log it.
                tag = cmd.getSchema().getSource().toString();
                
            	return tag;
            }
        }
    }
}
