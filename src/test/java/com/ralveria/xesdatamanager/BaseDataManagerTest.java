/*
 * Starts a loopback HttpServer whose status and body each test sets before calling postJson, then
 * waits on a queue for the single ResponseHandler callback. An empty anonymous subclass of
 * BaseDataManager is backed by a PreferenceStore, and its listener counts invalid-token
 * notifications. The tests map error 0 to success, -2 to the user-error message with the listener
 * notified only when a token is stored, other codes to fixed messages, and a bad status or a reply
 * missing error to the server-error message with null JSON.
 */
package com.ralveria.xesdatamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralveria.xesdatamanager.storage.PreferenceStore;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** A reply's error code, sent by a loopback server, dispatched through postJson to a ResponseHandler. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataManagerTest {
    private HttpServer server;
    /**
     * volatile because the server thread reads these values that the test thread writes in post.
     */
    private volatile String reply;
    private volatile int status;
    /**
     * Capacity 1 is enough because post waits for each callback before sending the next request.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
    private final AtomicInteger invalidTokens = new AtomicInteger();
    private BaseDataManager manager;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // Every test sends a non-empty body, so the exact length is always declared.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        manager = new BaseDataManager() { };
        manager.storage = new PreferenceStore(RuntimeEnvironment.getApplication(), "test");
        // Each invalid-token notification increments the counter, so tests can count them.
        manager.setListener(invalidTokens::incrementAndGet);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object[] post(int httpStatus, String body) throws InterruptedException {
        status = httpStatus;
        reply = body;
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        manager.postJson(url, "{\"id\":1}", new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                results.add(new Object[]{"ok", json});
            }

            @Override
            public void onFailure(JSONObject json, String message) {
                results.add(new Object[]{message, json});
            }
        });
        // Waits up to 10 seconds for the callback, which may arrive on another thread.
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no callback", result != null);
        return result;
    }

    @Test
    public void errorZeroIsSuccess() throws Exception {
        Object[] result = post(200, "{\"error\":0,\"body\":{\"a\":1}}");
        assertEquals("ok", result[0]);
        assertEquals(1, ((JSONObject) result[1]).getJSONObject("body").getInt("a"));
    }

    @Test
    public void minusTwoNotifiesTheListenerOnlyWithAStoredToken() throws Exception {
        assertEquals("用户错误", post(200, "{\"error\":-2,\"body\":{}}")[0]);
        // Error -2 fails with the user-error message, but without a stored token the listener is
        // not called.
        assertEquals(0, invalidTokens.get());

        manager.setToken("t1");
        // Once setToken has stored t1, the same reply notifies the listener exactly once.
        assertEquals("用户错误", post(200, "{\"error\":-2,\"body\":{}}")[0]);
        assertEquals(1, invalidTokens.get());
    }

    @Test
    public void otherCodesFail() throws Exception {
        assertEquals("请求失败", post(200, "{\"error\":-1,\"body\":{}}")[0]);
        assertEquals("未知错误", post(200, "{\"error\":-5,\"body\":{}}")[0]);
        // Unknown codes still pass the parsed JSON to onFailure, so its error field, 7 here, stays
        // readable.
        Object[] result = post(200, "{\"error\":7,\"body\":{}}");
        assertEquals("未知错误", result[0]);
        assertEquals(7, ((JSONObject) result[1]).getInt("error"));
    }

    @Test
    public void noReplyFailsWithNull() throws Exception {
        // A 500 status fails with null JSON even though its body is valid, and a 200 reply without
        // error gets the same message.
        Object[] result = post(500, "{\"error\":0}");
        assertEquals("未知服务器错误", result[0]);
        assertNull(result[1]);
        assertEquals("未知服务器错误", post(200, "{\"body\":{}}")[0]);
    }

    @Test
    public void aReplyOnSeveralLinesIsRead() throws Exception {
        // Line breaks and spaces in the reply do not stop it from being read as JSON.
        Object[] result = post(200, "{\n  \"error\": 0,\n  \"body\": {\"a\": 1}\n}\n");
        assertEquals("ok", result[0]);
        assertEquals(1, ((JSONObject) result[1]).getJSONObject("body").getInt("a"));
    }
}
