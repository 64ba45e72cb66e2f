/*
 * Runs the pay API request classes through their public execute and callback path under
 * Robolectric. The static ApiRequest.baseUrl is pointed at a PayServer for each test, while a
 * second loopback server supplies an HTTP 500 and a non-JSON body. The call helper waits on a
 * field set by the callback, idling the main looper between checks, and returns code, message and
 * data so the tests can read parsed models, refusal codes and the generic error code.
 */
package com.letv.tvos.intermodal.pay.http.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.letv.coresdk.callback.HttpCallback;
import com.letv.coresdk.http.impl.LetvBaseParameter;
import com.letv.tvos.intermodal.pay.http.request.ApiRequest;
import com.letv.tvos.intermodal.pay.model.CoinListModel;
import com.letv.tvos.intermodal.pay.model.CoinModel;
import com.letv.tvos.intermodal.pay.model.OrderModel;
import com.letv.tvos.intermodal.pay.model.OrderStatusModel;
import com.letv.tvos.intermodal.pay.model.PaymentModel;
import com.letv.tvos.intermodal.pay.model.VipModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class PayApiRequestTest {
    private PayServer payServer;
    private HttpServer failing;
    /**
     * Written by the callback and read by call, which clears it before each request so an earlier
     * reply cannot be taken for the next one.
     */
    private Object[] result;

    @Before
    public void setUp() throws IOException {
        payServer = new PayServer();
        // baseUrl is static and one test overwrites it, so setUp sets it again before every test.
        ApiRequest.baseUrl = payServer.url();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The trailing slashes in the context paths match the targets that the last test appends
        // to baseUrl.
        failing.createContext("/broken/", ex -> reply(ex, 500, ""));
        failing.createContext("/garbage/", ex -> reply(ex, 200, "<html>"));
        failing.start();
    }

    @After
    public void tearDown() {
        payServer.stop();
        failing.stop(0);
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // An empty body is sent with length -1, meaning no body, as the 500 reply needs.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static LetvBaseParameter param(String name, Object value) {
        LetvBaseParameter parameter = new LetvBaseParameter();
        // A null name gives an empty parameter set, for requests that take no arguments.
        if (name != null) parameter.put(name, value);
        return parameter;
    }

    /** Runs the request through its public call and returns {code, message, data} from the callback. */
    private Object[] call(BiFunction<Context, HttpCallback, BaseHttpRequest<?>> request, LetvBaseParameter parameter)
            throws InterruptedException {
        result = null;
        request.apply(RuntimeEnvironment.getApplication(), (code, message, data) -> result = new Object[]{code, message, data})
                .execute(parameter);
        // Waits at most about 5 seconds, 500 rounds of 10 ms, idling the main looper each round so
        // a callback posted to it can run; on timeout this returns null and the caller's indexing
        // fails.
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void lookupsParseTheirReplies() throws InterruptedException {
        Object[] balance = call(CoinBalanceRequest::new, param("uid", "u1"));
        // Code 0 is the success code, and a new user's coin balance is 0.
        assertEquals(0, balance[0]);
        assertEquals(0L, ((CoinModel) balance[2]).getBalance());

        CoinListModel.Item item = ((CoinListModel) call(CoinListRequest::new, param(null, null))[2]).getList().get(0);
        assertEquals(100L, item.getCoin());
        assertEquals(1000L, item.getPrice());

        List<?> payments = (List<?>) call(PaymentTypeListRequest::new, param(null, null))[2];
        assertEquals("Alipay", ((PaymentModel) payments.get(0)).getName());

        assertEquals(0, ((VipModel) call(VipTypeRequest::new, param("uid", "u1"))[2]).getVipType());
    }

    @Test
    public void createdOrderStaysUnpaid() throws InterruptedException {
        OrderModel order = (OrderModel) call(OrderCreateRequest::new, param("productId", "vip1"))[2];

        // The order id from the create reply is fed back, so the status lookup must find the same
        // order, still at status 0.
        OrderStatusModel status = (OrderStatusModel) call(OrderStatusRequest::new, param("orderId", order.getOrderId()))[2];
        assertEquals(order.getOrderId(), status.getOrderId());
        assertEquals(0, status.getStatus());
    }

    @Test
    public void refusalsAndUnreadableRepliesReachTheCallback() throws InterruptedException {
        OrderModel order = (OrderModel) call(OrderCreateRequest::new, param("productId", "vip1"))[2];
        // Consuming right after the order is created is refused with 402 and a message, and data
        // stays null.
        Object[] consume = call(CoinConsumeRequest::new, param("orderId", order.getOrderId()));
        assertEquals(402, consume[0]);
        assertEquals("not enough coins", consume[1]);
        assertNull(consume[2]);

        for (String target : new String[]{"broken/", "garbage/"}) { // HTTP 500; a body that is not JSON
            ApiRequest.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/" + target;
            Object[] failed = call(CoinBalanceRequest::new, param(null, null));
            // A 500 status and a body that is not JSON both end in BaseHttpRequest.ERROR with null
            // data, not in an exception.
            assertEquals(BaseHttpRequest.ERROR, failed[0]);
            assertNull(failed[2]);
        }
    }
}
