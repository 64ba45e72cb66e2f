package com.evrirex.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** QR login against the backend stand-in: the screen shows a code, a scan logs the user in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LoginActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, backend.baseUrl());
        System.setProperty("time.server.url", backend.baseUrl());
    }

    @After
    public void closeWindows() {
        TvViewer.closeWindows();
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
        // time.server.url stays on loopback: the app's clock thread outlives the test
        backend.stop();
    }

    @Test
    public void scanLogsInAndReturnsToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpUtils.putString(app, "grade.cfg", "grade", "三年级");
        SpUtils.putString(app, "book_mark_list.cfg", "bookMark",
                "[{\"id\":101,\"programId\":1012,\"title\":\"数学思维动画\",\"programTitle\":\"比大小\",\"num\":2}]");
        int seen = qrs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("source", "main")).setup().get();
        backend.confirmTicket(nextQr(seen), null);

        for (int i = 0; i < 100 && !SpUtils.getString2(login, "book_mark_list.cfg", "bookMark").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the login screen did not close", login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("login"));
        assertTrue(SpUtils.getString2(login, "user_info.cfg", "userInfo").contains("\"uid\""));
        assertEquals("", SpUtils.getString2(login, "book_mark_list.cfg", "bookMark")); // synced, then cleared
        assertTrue(logged("history/sync ", "\"programId\":1012"));
        assertTrue(logged("user/grade ", "\"grade\":3"));
    }

    @Test
    public void anExpiredQrIsReplacedByANewOneThatIsPolledToo() throws Exception {
        int seen = qrs();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("source", "moreClass")).setup().get();
        backend.expireTicket(nextQr(seen));
        backend.confirmTicket(nextQr(seen + 1), null);

        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the new code was not polled", login.isFinishing());
    }

    @Test
    public void aLoginFromTheMainScreenRefreshesIt() throws Exception {
        TvHost tv = new TvHost(StartTest.shots());
        Activity main = logInFromTheMainScreen(tv);

        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_user_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_home_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_phone_unbound).getVisibility());
        assertTrue(ShadowToast.showedToast("您已成功领取3天会员权益"));
        assertNotNull("no bind-phone dialog for a user without a phone", StartTest.find(tv, R.id.et_bound_phone));

        tv.press(KeyEvent.KEYCODE_BACK); // no phone now; then log out on the purchase screen
        main.findViewById(R.id.tv_home_renew_vip).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        tv.front().findViewById(R.id.tv_cartoon_user_exist).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        StartTest.find(tv, R.id.btn_dialog_confirm).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.front().findViewById(R.id.tv_home_login).isShown());
        assertFalse("the unbound-phone badge outlived the user", tv.front().findViewById(R.id.iv_phone_unbound).isShown());
    }

    @Test
    public void bindingAPhoneAfterTheLoginTakesTheUnboundIconAway() throws Exception {
        TvHost tv = new TvHost(StartTest.shots());
        Activity main = logInFromTheMainScreen(tv);
        ((EditText) StartTest.find(tv, R.id.et_bound_phone)).setText("13800138000");
        StartTest.find(tv, R.id.tv_send_valid).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        ((EditText) StartTest.find(tv, R.id.et_valid)).setText(backend.phoneCode("13800138000"));
        StartTest.find(tv, R.id.bt_sure_bound).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals(View.GONE, main.findViewById(R.id.iv_phone_unbound).getVisibility());
        assertTrue(SpUtils.getString2(main, "user_info.cfg", "userInfo").contains("\"tel\":\"13800138000\""));
    }

    @Test
    public void theWebLoginPageComesOverHttps() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "grade.cfg", "grade", "一年级");
        LoginJsActivity page = Robolectric.buildActivity(LoginJsActivity.class).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://")); // the page's script drives the login through the app's bridge
    }

    /** From the start: the main screen, OK on 登录, a scan of the code shown, back on the main screen. */
    private static Activity logInFromTheMainScreen(TvHost tv) throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "first_come.cfg", "first", "2");
        tv.launch();
        tv.press(KeyEvent.KEYCODE_BACK);
        Activity main = tv.front();
        int seen = qrs();
        main.findViewById(R.id.tv_home_login).requestFocus();
        tv.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(tv.front() instanceof LoginActivity);
        backend.confirmTicket(nextQr(seen), null);
        for (int i = 0; i < 10 && !(tv.front() instanceof MainActivity); i++) {
            tv.waitSeconds(1);
        }
        assertSame(main, tv.front());
        return main;
    }

    private static int qrs() {
        int n = 0;
        for (String line : backend.log()) {
            if (line.startsWith("login/qr ")) n++;
        }
        return n;
    }

    /** Waits for the login screen to ask for a code after the first `seen` ones; returns its ticket. */
    private static String nextQr(int seen) throws Exception {
        for (int i = 0; i < 200; i++) {
            int n = 0;
            for (String line : backend.log()) {
                if (line.startsWith("login/qr ") && n++ == seen) {
                    return new JSONObject(line.substring(line.indexOf(" -> ") + 4)).getJSONObject("body").getString("ticket");
                }
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no QR ticket requested");
    }

    private static boolean logged(String request, String part) {
        List<String> log = backend.log();
        for (String line : log) {
            if (line.startsWith(request) && line.contains(part)) return true;
        }
        return false;
    }
}
