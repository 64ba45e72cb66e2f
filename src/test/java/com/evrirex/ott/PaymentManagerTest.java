/*
 * Robolectric tests of PaymentManager's pay flow. startPay should open the pay activity with
 * request code 0 and the product id, price and order number as extras. onActivityResult should
 * turn the screen's answer into TwoPartParams events on the default EventBus. The test subscribes
 * to those events and records each primary string, so the assertions compare the ordered list of
 * event names.
 */
package com.evrirex.ott;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.evrirex.ott.event.TwoPartParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentManagerTest {

    /**
     * Filled by onEvent in posting order; each test instance starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private PaymentManager payManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // Registered before PaymentManager is used so that no event is missed; tearDown
        // unregisters because the default bus is process-wide and would otherwise keep delivering
        // to finished test instances.
        EventBus.getDefault().register(this);
        payManager = PaymentManager.getInstance();
        payManager.init(activity);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(TwoPartParams params) {
        events.add(params.getPrimary());
    }

    @Test
    public void startPayOpensTheDangbeiPayScreenAndAnUnpaidAnswerPostsPayCancle() {
        // The test expects the price argument "1990" to reach the screen as the extra "19.90", and
        // the product and order ids to pass through unchanged.
        payManager.startPay("NO1", "Cartoon year", "1990", "One year", "cartoon", "P1", "http://127.0.0.1/notify", "");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        assertEquals("P1", started.intent.getStringExtra("PID"));
        assertEquals("19.90", started.intent.getStringExtra("Pprice"));
        assertEquals("NO1", started.intent.getStringExtra("order"));

        // The pay activity is built from the very intent startPay produced, with no user input, so
        // its result code and intent are whatever it sets on creation; the test expects that
        // answer to be posted as payCancle.
        DangBeiPayActivity payScreen = Robolectric.buildActivity(DangBeiPayActivity.class, started.intent).create().get();
        payManager.onActivityResult(activity, started.requestCode,
                shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

        assertEquals(List.of("payCancle"), events);
    }

    @Test
    public void anyNonZeroBackIsPaySuccessAndACancelledResultPostsNothing() {
        // A RESULT_OK with back=1 must post paySuccess, while the RESULT_CANCELED call with a null
        // intent must post nothing, so the list holds exactly one name.
        payManager.onActivityResult(activity, 0, Activity.RESULT_OK, new Intent().putExtra("back", 1));
        payManager.onActivityResult(activity, 0, Activity.RESULT_CANCELED, null);

        assertEquals(List.of("paySuccess"), events);
    }
}
