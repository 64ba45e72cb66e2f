package com.evrirex.ott.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.MainActivity;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QR login against the backend stand-in: the screen shows a code, a scan logs the user in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void scanLogsInAndReturnsToTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("source", "main")).setup().get();
        String ticket = null;
        for (int i = 0; i < 100 && ticket == null; i++) {
            Thread.sleep(50);
            for (String line : backend.log()) {
                if (line.startsWith("login/qr ")) {
                    ticket = new JSONObject(line.substring(line.indexOf(" -> ") + 4)).getJSONObject("body").getString("ticket");
                }
            }
        }
        assertNotNull("no QR ticket requested", ticket);
        backend.confirmTicket(ticket, null);

        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the login screen did not close", login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("login"));
        assertTrue(SpUtils.getString2(login, "user_info.cfg", "userInfo").contains("\"uid\""));
    }
}
