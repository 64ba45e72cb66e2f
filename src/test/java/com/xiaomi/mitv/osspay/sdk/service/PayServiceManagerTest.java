/*
 * Runs PayServiceManager.pay against a PayService built by Robolectric and handed to bindService
 * for the pay action in package com.xiaomi.mitv.pay. The callback only records what it receives.
 * awaitAnswer runs the main looper until order or errorCode is set, so each test reads the outcome
 * afterwards. The last test calls PayRequestTask.postError directly to check how the service's
 * error codes reach the caller.
 */
package com.xiaomi.mitv.osspay.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.data.PayResult;
import com.xiaomi.mitv.osspay.sdk.exception.PayErrorException;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.pay.PayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayServiceManagerTest {

    private Application app;
    private PayService tvPayService;
    private Intent bindIntent;
    private PayOrder order;
    /**
     * Integer rather than int, so null means no error has arrived; awaitAnswer and the paid test
     * rely on that.
     */
    private Integer errorCode;
    private String errorMessage;

    private final PayCallback callback = new PayCallback() {
        @Override
        public void onSuccess(PayOrder payOrder) {
            order = payOrder;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
            errorMessage = message;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bindIntent = new Intent(PayServiceManager.PAY_SERVICE_ACTION).setPackage("com.xiaomi.mitv.pay");
        tvPayService = Robolectric.buildService(PayService.class).create().get();
        // as on a device: unbinding does not report a disconnect
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // A bind with an intent matching bindIntent connects to tvPayService's binder under the
        // given component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
                new ComponentName("com.xiaomi.mitv.pay", PayService.class.getName()), tvPayService.onBind(bindIntent));
    }

    @Test
    public void payIsAnsweredUnpaidByTheTvPayService() throws Exception {
        PayServiceManager.pay(app, request("c1", 600), callback);
        awaitAnswer();

        assertNull(order);
        // A service not set to paid answers the order as unpaid, which reaches the callback as a
        // cancellation.
        assertEquals(PayFuture.ERROR_CANCELLED, (int) errorCode);
    }

    @Test
    public void payGivesTheParsedOrderWhenTheServiceAnswersPaid() throws Exception {
        tvPayService.setPaid(true);
        PayServiceManager.pay(app, request("c1", 600), callback);
        awaitAnswer();

        assertNull(errorCode);
        assertEquals("c1", order.getCustomerOrderId());
        assertNotNull(order.getOrderId());
        assertTrue(order.toString().contains("payFee=600"));
    }

    @Test
    public void payReportsAServiceThatCannotBeBound() throws Exception {
        // From here on, binding for this action fails, and pay reports that through onError.
        shadowOf(app).declareActionUnbindable(PayServiceManager.PAY_SERVICE_ACTION);
        PayServiceManager.pay(app, request("c1", 600), callback);
        awaitAnswer();

        assertEquals(PayFuture.ERROR_SERVICE, (int) errorCode);
        assertEquals("bind to service failed", errorMessage);
    }

    @Test
    public void serviceErrorCodesBelow10000AreShiftedAndCode4Cancels() throws Exception {
        // 7 comes back as 40007, while 10001 passes unchanged. Code 4 is thrown as a cancellation
        // instead of being returned.
        assertEquals(40007, postError(7).getCode());
        assertEquals(10001, postError(10001).getCode());
        assertEquals(PayFuture.ERROR_CANCELLED, assertThrows(PayErrorException.class, () -> postError(4)).getErrorCode());
    }

    private static PayResult postError(int code) throws Exception {
        // The future is set by hand so that postError has somewhere to deliver without a pay call.
        // getResult then returns the PayResult or throws PayErrorException.
        PayRequestTask task = new PayRequestTask(null);
        task.future = new PayFuture();
        task.postError(code, "failed", null);
        return (PayResult) task.future.getResult();
    }

    private static Bundle request(String customerOrderId, long fee) {
        Bundle request = new Bundle();
        request.putString("customer_orderId", customerOrderId);
        request.putLong("payfee", fee);
        return request;
    }

    private void awaitAnswer() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds in all. Idling the main looper lets the
        // queued connection and result callbacks run.
        for (int i = 0; i < 250 && order == null && errorCode == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
