/*
 * Tests CmdHandler round trips through a CmdBusService under Robolectric, plus the ordering rules
 * of CmdQueue. setUp clears ServiceConnector's static fields by reflection, installs a fresh
 * service in ServiceHolder and registers the connector's stub under ID. The handler under test is
 * also the target, so each command loops back to the handler lambda, which records it and answers
 * with an echo. The tests cover a synchronous request, an async reply matched by token, a plain
 * send, and queue priority with persistent replacement.
 */
package com.obbetia.framework.skysdk.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obbetia.framework.skysdk.schema.MessageInfo;
import com.obbetia.framework.skysdk.schema.Priority;
import com.obbetia.tianci.service.CmdBusService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CmdHandlerTest {
    /**
     * One id serves as both sender and target, so every request is answered by this test's own
     * handler lambda.
     */
    private static final int ID = 7;
    /**
     * Filled by the handler lambda and read by the send test; capacity 4 leaves room for the
     * commands a single test sends.
     */
    private final BlockingQueue<CmdPayload> handled = new ArrayBlockingQueue<>(4);
    private CmdHandler handler;

    @Before
    public void setUp() throws Exception {
        // the connector is a process-wide singleton whose receiver sits on the previous test's application
        for (String name : new String[]{"instance", "receiver"}) {
            Field field = ServiceConnector.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ServiceHolder fields are static, so they are set for each test and the connector is
        // cleared again in tearDown.
        ServiceHolder.context = RuntimeEnvironment.getApplication();
        CmdBusService service = new CmdBusService();
        ServiceHolder.connector = service;
        handler = new CmdHandler(ID);
        service.register(ID, ServiceConnector.getInstance().getStub());
        handler.setHandler(cmd -> {
            handled.add(cmd);
            // The reply carries the incoming title as its content and prefixes the incoming data
            // with echo, which is what the tests compare against.
            return new CmdPayload(new MessageInfo("reply", cmd.getSchema().getTitle(), "service", Priority.MID, false, false),
                    ("echo " + new String(cmd.getData())).getBytes());
        });
    }

    @After
    public void tearDown() {
        ServiceHolder.connector = null;
    }

    private static CmdPayload command(String title, boolean randomToken) {
        return new CmdPayload(new MessageInfo(title, "", "app", Priority.MID, randomToken, false), "hi".getBytes());
    }

    @Test
    public void sendRequestReturnsTheTargetsReply() {
        CmdPayload reply = handler.sendRequest(ID, command("volume", false));

        assertEquals("reply", reply.getSchema().getTitle());
        assertEquals("volume", reply.getSchema().getContent());
        assertEquals("echo hi", new String(reply.getData()));
    }

    @Test
    public void sendAsyncDeliversTheReplyToTheListener() throws Exception {
        BlockingQueue<CmdPayload> results = new ArrayBlockingQueue<>(1);
        // A random token is asked for here so that the async reply can be matched to this command
        // by its token.
        CmdPayload cmd = command("channel", true);

        handler.sendAsync(ID, cmd, results::add);

        CmdPayload result = results.poll(5, TimeUnit.SECONDS);
        // The reply's remoteData holds the token of the command it answers.
        assertEquals(cmd.getSchema().getToken(), result.getSchema().getRemoteData());
        assertEquals("echo hi", new String(result.getData()));
    }

    @Test
    public void sendBroadcastsTheCommandToTheHandler() throws Exception {
        handler.send(command("power", false));
        // Idling the main looper runs any work that send posted there before the handled queue is
        // polled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("power", handled.poll(5, TimeUnit.SECONDS).getSchema().getTitle());
    }

    @Test
    public void queueRunsHigherPriorityFirstAndPersistentReplacesItsSource() {
        CmdQueue queue = new CmdQueue();
        // Four adds give three entries: the later persistent MID from source b takes the place of
        // the earlier one, and polling returns HIGH, then that MID, then LOW, then null once
        // empty.
        queue.add(new CmdPayload(new MessageInfo("low", "", "a", Priority.LOW, false, false), null));
        queue.add(new CmdPayload(new MessageInfo("old", "", "b", Priority.MID, false, true), null));
        queue.add(new CmdPayload(new MessageInfo("new", "", "b", Priority.MID, false, true), null));
        queue.add(new CmdPayload(new MessageInfo("high", "", "c", Priority.HIGH, false, false), null));

        assertEquals("high", queue.poll().getSchema().getTitle());
        assertEquals("new", queue.poll().getSchema().getTitle());
        assertEquals("low", queue.poll().getSchema().getTitle());
        assertTrue(queue.poll() == null);
    }
}
