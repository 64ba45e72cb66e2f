package com.evrirex.ott.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiqiyiManagerTest {
    private static final String PLUGIN_PACKAGE = "com.evrirex.ott.dangbei";
    private Application app;
    private AiqiyiManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = AiqiyiManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a new manager, as in a new process: the singleton outlives the other tests' pages
        manager = AiqiyiManager.getInstance();
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private static JSONObject result(Intent intent) throws Exception {
        return new JSONObject(intent.getStringExtra("result"));
    }

    private void setIqiyiRunning(int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("com.happy.wonderland", pid, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void setUpgradeParamsRegistersWithThePluginThenAddsTheDownload() throws Exception {
        assertTrue(manager.setUpgradeParams(app, "com.evrirex.ott.ui.activity.fee.CartoonFeeActivity", "qiyiToken", null));

        Intent init = broadcasts().get(0);
        assertEquals("registerInit", init.getStringExtra("funcName"));
        assertEquals(PLUGIN_PACKAGE, init.getComponent().getPackageName());
        assertEquals("com.mychtech.service.PluginLuncherServer", init.getComponent().getClassName());
        assertEquals("qiyiToken", result(init).getString("accesstoken"));
        assertEquals(app.getPackageName(), result(init).getString("packagename"));
        Intent download = broadcasts().get(1);
        assertEquals("addDownLoadTask", download.getStringExtra("funcName"));
        assertEquals(PLUGIN_PACKAGE, download.getPackage());
    }

    @Test
    public void payFinishNoticeTellsThePluginOnlyOfAPaymentAndMarksItStarted() throws Exception {
        manager.payFinishNotice(app, 0, "none");
        assertTrue(broadcasts().isEmpty());

        manager.payFinishNotice(app, 1, "order-9");
        Intent notice = broadcasts().get(0);
        assertEquals("payFinishNotice", notice.getStringExtra("funcName"));
        assertEquals(1, result(notice).getInt("payresult"));
        assertEquals("order-9", result(notice).getString("payorder"));

        assertFalse(manager.closePop(app));
        assertEquals("closePop", broadcasts().get(1).getStringExtra("funcName"));
    }

    @Test
    public void startAqyForCommandPopAsksForThePopOnlyWhenIqiyiIsNotRunning() throws Exception {
        manager.startAqyForCommandPop(app, "{\"cmd\":1}", 1, 10);
        JSONObject cold = result(broadcasts().get(0));
        assertEquals("startAqyForCommandPop", broadcasts().get(0).getStringExtra("funcName"));
        assertEquals("{\"cmd\":1}", cold.getString("commandJson"));
        assertEquals(1, cold.getInt("isMychPop"));
        assertEquals("default", cold.getString("backgroundUrl"));
        assertTrue(manager.isAiqiyiStarted);

        setIqiyiRunning(4242);
        manager.startAqyForCommandPop(app, "{\"cmd\":1}", 1, 10);
        JSONObject warm = result(broadcasts().get(1));
        assertEquals(0, warm.getInt("isMychPop"));
        assertEquals("tans", warm.getString("backgroundUrl"));
    }

    @Test
    public void setAccessTokenKillsIqiyiWhenTheAppTokenChanges() {
        DataManager.getInstance().init(app);
        setIqiyiRunning(4242);
        DataManager.getInstance().setToken("first");
        manager.setAccessToken("q1", app);
        assertFalse(ShadowProcess.wasKilled(4242));

        DataManager.getInstance().setToken("second");
        manager.setAccessToken("q2", app);
        assertTrue(ShadowProcess.wasKilled(4242));
    }
}
