/*
 * Test helpers that drive the app's own DataManager client against a BackendServer. send turns a
 * callback request into a blocking call. logIn walks the QR login: request a ticket, have the
 * server confirm it, check the login, then store the token, the uid and the user info. buy creates
 * an order and has the server mark it paid; it needs logIn first, since createOrder runs with the
 * token logIn sets.
 */
package com.evrirex.backend;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;

import org.json.JSONObject;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Test helper: a user logged in on the backend stand-in through the app's own client, left as a QR scan and
 * LoginActivity leave it (the token in DataManager, uid.cfg and user_info.cfg stored).
 */
public final class Sessions {

    private Sessions() {
    }

    /** The whole reply of one request, from onSuccess or onFailure. */
    public static JSONObject send(Consumer<ResponseHandler> request) throws InterruptedException {
        // Capacity 1 because one reply is expected; a second reply would make add throw
        // IllegalStateException on the thread that delivered it.
        final BlockingQueue<JSONObject> replies = new ArrayBlockingQueue<>(1);
        request.accept(new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                replies.add(json);
            }

            @Override
            public void onFailure(JSONObject json, String errorMes) {
                // Failure replies are queued too, so a test can assert on the error body instead
                // of timing out.
                replies.add(json);
            }
        });
        // Waits at most 10 seconds; null means no callback arrived, and assertNotNull then fails
        // the test with "no reply".
        JSONObject reply = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull("no reply", reply);
        return reply;
    }

    /** Logs a new user in; returns the uid. */
    public static String logIn(Context context, BackendServer server) throws Exception {
        final DataManager dm = DataManager.getInstance();
        dm.init(context);
        final String ticket = send(dm::requestLoginQr).getJSONObject("body").getString("ticket");
        // The ticket is confirmed on the server before checkQrLogin runs, and that call's body
        // then gives the token and the uid.
        server.confirmTicket(ticket, null);
        JSONObject login = send(h -> dm.checkQrLogin(ticket, "1", h)).getJSONObject("body");
        dm.setToken(login.getString("token"));
        // These files and keys match the state the class comment describes for LoginActivity: uid
        // under uid.cfg and the user info JSON under user_info.cfg.
        SpUtils.putString(context, "uid.cfg", "uid", login.getString("uid"));
        SpUtils.putString(context, "user_info.cfg", "userInfo", send(dm::getUserInfo).getJSONObject("body").toString());
        return login.getString("uid");
    }

    /** Buys a product for the logged-in user (the order is paid by the test, as only a test may). */
    public static void buy(BackendServer server, final String product) throws Exception {
        String orderNo = send(h -> DataManager.getInstance().createOrder(product, "", "test", h))
                .getJSONObject("body").getString("orderNo");
        // The server marks the order paid directly, without any pay screen.
        server.markPaid(orderNo);
    }
}
