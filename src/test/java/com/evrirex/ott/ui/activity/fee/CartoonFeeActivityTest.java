package com.evrirex.ott.ui.activity.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The purchase screen against the backend stand-in, opened as the user centre opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CartoonFeeActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        DataManager.getInstance().init(app);
        DataManager.getInstance().setToken(null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void loggedOutItAsksForLoginAndCloses() {
        CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("main", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheGradesProductsAndAnUnpaidOrderLeavesTheScreenOpen() throws Exception {
        DataManager dm = DataManager.getInstance();
        dm.setToken(body(send(h -> dm.loginByWechatCode("wx-code", "1", h))).getString("token"));
        SpUtils.putString(app, "user_info.cfg", "userInfo", body(send(h -> dm.getUserInfo(h))).toString());

        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_cartoon_fee_list);
        waitFor(() -> list.getChildCount() > 0);
        // grade 一年级 (the default): the course products are not sold here
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("年度会员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_cartoon_package_type)).getText().toString());
        assertFalse(((TextView) activity.findViewById(R.id.tv_uid)).getText().toString().isEmpty());

        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("vip-year", pay.intent.getStringExtra("PID"));
        DangBeiPayActivity payScreen = Robolectric.buildActivity(DangBeiPayActivity.class, pay.intent).create().get();
        shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static JSONObject send(Consumer<ResponseHandler> request) throws InterruptedException {
        final BlockingQueue<JSONObject> replies = new ArrayBlockingQueue<>(1);
        request.accept(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                replies.add(json);
            }

            @Override
            public void onFailure(JSONObject json, String errorMes) {
                replies.add(json);
            }
        });
        JSONObject reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply", reply);
        return reply;
    }

    private static JSONObject body(JSONObject reply) throws Exception {
        return reply.getJSONObject("body");
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
