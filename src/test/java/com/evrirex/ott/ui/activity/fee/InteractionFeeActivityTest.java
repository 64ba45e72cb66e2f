/*
 * Drives InteractionFeeActivity in Robolectric against a local BackendServer loaded from
 * stubs/server/data.json, which is started before each test and stopped after it. Every test
 * builds the screen from the same intent for course 301. Tests that need a user first call logIn,
 * which puts a token in the DataManager singleton and caches the user through SpUtils. Server
 * answers come back off the main thread, so the tests use waitFor, which keeps idling the main
 * looper, before they check views, started activities or the server's request log.
 */
package com.evrirex.ott.ui.activity.fee;

import static com.evrirex.backend.Sessions.send;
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

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.evrirex.backend.BackendServer;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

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

import java.util.concurrent.Callable;

/** The course purchase screen (the copy of CartoonFeeActivity) against the backend stand-in, opened with a course id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class InteractionFeeActivityTest {
    /**
     * Handle from TvViewer.startBackend; tearDown passes it back to stopBackend, and the ordering
     * test reads its request log.
     */
    private BackendServer server;
    private Application app;
    private Intent forCourse;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
        app = RuntimeEnvironment.getApplication();
        // The int id 301 and the code c301 are expected to show up in the created order as id
        // "301" and source course:c301.
        forCourse = new Intent(app, InteractionFeeActivity.class).putExtra("id", 301).putExtra("code", "c301").putExtra("genral", "course");
    }

    @After
    public void tearDown() {
        TvViewer.stopBackend(server);
    }

    @Test
    public void loggedOutItAsksForLoginAndCloses() {
        // No logIn has run, so there is no token and no cached user; setup() alone must start
        // LoginActivity and finish the screen.
        InteractionFeeActivity activity = Robolectric.buildActivity(InteractionFeeActivity.class, forCourse).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOnTheCoursesProductOrdersItAndAnUnpaidAnswerKeepsTheCourseLocked() throws Exception {
        logIn();
        final InteractionFeeActivity activity = Robolectric.buildActivity(InteractionFeeActivity.class, forCourse).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_interaction_fee_list);
        // The course has exactly one product, so one child means the server's answer is bound and
        // the click lands on a real item.
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        // Ordering and launching pay happen after the click, off the main thread; peek leaves the
        // intent queued, and get then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DangBeiPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("course-math-1", pay.intent.getStringExtra("PID"));
        // get() throws if no logged request starts with order/create, so a missing order fails
        // here.
        String order = server.log().stream().filter(l -> l.startsWith("order/create ")).findFirst().get();
        assertTrue(order, order.contains("\"id\":\"301\"") && order.contains("\"source\":\"course:c301\""));

        // The pay activity is only created, never used, so the result it holds after create is
        // what gets fed back, and the test treats that as an unpaid answer.
        DangBeiPayActivity payScreen = Robolectric.buildActivity(DangBeiPayActivity.class, pay.intent).create().get();
        shadowOf(activity).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // An error of -1 from checkAccess for 301 is what this test takes as the course staying
        // locked.
        assertEquals(-1, send(h -> DataManager.getInstance().checkAccess(301, h)).getInt("error"));
    }

    @Test
    public void logoutClearsTheUserAndTheSessionAndGoesBackToTheMainScreen() throws Exception {
        logIn();
        final InteractionFeeActivity activity = Robolectric.buildActivity(InteractionFeeActivity.class, forCourse).setup().get();

        // The logout button opens a confirm dialog, and idling lets it show before its confirm
        // button is looked up.
        activity.findViewById(R.id.tv_interaction_user_exist).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();

        assertEquals("", SpUtils.getString2(app, "user_info.cfg", "userInfo"));
        String token = DataManager.getInstance().getAppToken();
        // A null token and an empty token both count as cleared.
        assertTrue(token, token == null || token.isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Logs in on the backend stand-in and caches the user as the login screen does. */
    private void logIn() throws Exception {
        DataManager dm = DataManager.getInstance();
        // send blocks until the answer arrives, so the token is stored before getUserInfo is sent.
        dm.setToken(send(h -> dm.loginByWechatCode("wx-code", "1", h)).getJSONObject("body").getString("token"));
        // Only the body object is cached, under user_info.cfg / userInfo, which is the entry the
        // logout test expects to be emptied.
        SpUtils.putString(app, "user_info.cfg", "userInfo", send(h -> dm.getUserInfo(h)).getJSONObject("body").toString());
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline; fail throws an AssertionError, so the loop never runs past it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The sleep gives worker threads time to post; idle then runs whatever they posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
