/*
 * Tests the purchase screen CartoonFeeActivity against a BackendServer that setUp starts and
 * tearDown stops through TvViewer, on a 960x540 dp landscape television configuration with a plain
 * Application. Each test signs in by sending the DataManager's requests directly, then opens the
 * screen with the extras a caller would pass. It waits on the main looper for the product list to
 * fill from the server's replies, then checks what a click starts: the login screen, the pay
 * activity with its product id, a toast, or nothing. The server's request log is read to count and
 * inspect order requests, and a pay result is fed back into the screen by hand.
 */
package com.evrirex.ott.ui.activity.fee;

import static com.evrirex.backend.Sessions.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.evrirex.backend.BackendServer;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.PaymentManager;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The purchase screen against the backend stand-in, opened as its callers open it: the user centre (no extras), a series page (id) or a product tile (product name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CartoonFeeActivityTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TvViewer.stopBackend(server);
    }

    @Test
    public void loggedOutItAsksForLoginAndCloses() {
        // Not signed in, and the redirect to login happens during setup, so the started activity
        // can be read without waiting.
        CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Opened without extras, the screen reports "main" as the source.
        assertEquals("main", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheGradesProductsAndAnUnpaidOrderLeavesTheScreenOpen() throws Exception {
        logIn();

        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_cartoon_fee_list);
        // Waits for laid-out rows, so getChildAt(0) below returns a bound row.
        waitFor(() -> list.getChildCount() > 0);
        // grade 一年级 (the default): the course products are not sold here
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("年度会员", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_cartoon_package_type)).getText().toString());
        // Checks only that some uid text is shown for the signed-in user.
        assertFalse(((TextView) activity.findViewById(R.id.tv_uid)).getText().toString().isEmpty());

        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pay = waitForPayScreen(activity);
        assertEquals("vip-year", pay.intent.getStringExtra("PID"));
        // The pay activity is only created, then whatever result code and data it set are handed
        // back to the fee screen, as an activity result would be.
        DangBeiPayActivity payScreen = Robolectric.buildActivity(DangBeiPayActivity.class, pay.intent).create().get();
        shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        // Runs whatever the result handling posted, so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // the series the product unlocks stays locked
        assertEquals(-1, send(h -> DataManager.getInstance().checkAccess(101, h)).getInt("error"));
    }

    @Test
    public void fromASeriesPageItListsThatSeriesProductsAndOrdersForTheSeries() throws Exception {
        logIn();
        // The extras a series page sends; genral is spelled as the key reads.
        Intent intent = new Intent(app, CartoonFeeActivity.class).putExtra("id", 101).putExtra("code", "c101").putExtra("genral", "program");
        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_cartoon_fee_list);
        // This series has exactly two products.
        waitFor(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        assertEquals("vip-month", waitForPayScreen(activity).intent.getStringExtra("PID"));
        // The logged order request must carry the series id as a string, and a source made of
        // genral and code joined by a colon.
        String order = server.log().stream().filter(l -> l.startsWith("order/create ")).findFirst().get();
        assertTrue(order, order.contains("\"id\":\"101\"") && order.contains("\"source\":\"program:c101\""));
    }

    @Test
    public void aProductAlreadyBoughtByNameSaysSoAndStartsNoPayment() throws Exception {
        logIn();
        DataManager dm = DataManager.getInstance();
        // The year product is bought beforehand: an order for series 101, marked paid on the
        // server.
        server.markPaid(body(send(h -> dm.createOrder("vip-year", "101", "", h))).getString("orderNo"));

        Intent intent = new Intent(app, CartoonFeeActivity.class).putExtra("product", "vip-year");
        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_cartoon_fee_list);
        waitFor(() -> list.getChildCount() == 1);
        // The product already bought shows its tag.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_item_act_tag).getVisibility());

        list.getChildAt(0).performClick();
        assertEquals("您已订购该产品！", ShadowToast.getTextOfLatestToast());
        // No pay activity is started for a product the user already owns.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void logoutClearsTheUserAndGoesBackToTheMainScreen() throws Exception {
        String uid = logIn();
        // This class's logIn does not store the uid, so it is written here for the logout to
        // clear.
        SpUtils.putString(app, "uid.cfg", "uid", uid);
        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();

        activity.findViewById(R.id.tv_cartoon_user_exist).performClick();
        // Runs the looper so the confirm dialog is showing before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        assertEquals("", SpUtils.getString2(app, "user_info.cfg", "userInfo"));
        // A token that is null and one that is empty are both accepted as signed out.
        assertTrue(DataManager.getInstance().getAppToken() == null || DataManager.getInstance().getAppToken().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The uid is cleared later than the rest, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> SpUtils.getString2(app, "uid.cfg", "uid").isEmpty());
    }

    @Test
    public void theChannelGatesKeepItLocked() throws Exception {
        logIn();
        // a fresh process on the box: nothing has set up the pay helper yet
        Field instance = PaymentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null means the screen starts with no pay helper.
        instance.set(null, null);
        final CartoonFeeActivity activity = Robolectric.buildActivity(CartoonFeeActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_cartoon_fee_list);
        waitFor(() -> list.getChildCount() > 0);

        // tcl: the order is made, but the pay helper is never set up, so no pay screen opens
        setChannel("tcl");
        list.getChildAt(0).performClick();
        waitFor(() -> orders() == 1);
        // Half a second of real time and a looper run give any pay screen the chance to appear
        // before the check that none did.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // hunancable: no order is made
        setChannel("hunancable");
        list.getChildAt(0).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one order, the one from the first click.
        assertEquals(1, orders());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Counts the create-order requests in the server's log.
     */
    private long orders() {
        return server.log().stream().filter(l -> l.startsWith("order/create ")).count();
    }

    private void setChannel(String channel) {
        // Writes CHANNEL into the application's manifest metadata as the package manager reports
        // it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL", channel);
    }

    /** Logs in on the backend stand-in and caches the user as the login screen does; returns the uid. */
    private String logIn() throws Exception {
        DataManager dm = DataManager.getInstance();
        // Sends the same fixed code on every call, unlike TvViewer.logIn, and does not write
        // uid.cfg.
        JSONObject login = body(send(h -> dm.loginByWechatCode("wx-code", "1", h)));
        dm.setToken(login.getString("token"));
        SpUtils.putString(app, "user_info.cfg", "userInfo", body(send(h -> dm.getUserInfo(h))).toString());
        return login.getString("uid");
    }

    private static ShadowActivity.IntentForResult waitForPayScreen(CartoonFeeActivity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // Takes the started activity off the queue and asserts it is the pay activity.
        assertEquals(DangBeiPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        return pay;
    }

    private static JSONObject body(JSONObject reply) throws Exception {
        return reply.getJSONObject("body");
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Unlike TvViewer.waitFor, this only calls idle(), which runs tasks already due without
        // moving the looper's clock forward.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
