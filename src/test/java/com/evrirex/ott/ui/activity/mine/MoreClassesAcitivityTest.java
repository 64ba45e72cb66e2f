package com.evrirex.ott.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.fragment.more.StuHistoryFragment;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user centre, opened from the main screen for a stored user on its history tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreClassesAcitivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, backend.baseUrl());
        System.setProperty("time.server.url", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
        // time.server.url stays on loopback: the app's clock thread outlives the test
        backend.stop();
    }

    @Test
    public void showsTheUserAndTheHistoryTab() {
        DataManager.getInstance().init(RuntimeEnvironment.getApplication()); // as the main screen has done
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_info.cfg", "userInfo",
                "{\"user\":{\"uid\":\"10001\",\"nickname\":\"小学员10001\",\"tel\":\"\"},\"profile\":{\"fourLeafClover\":3}}");
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小学员10001", ((TextView) page.findViewById(R.id.tv_more_user_name)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_more_leaves_num)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_phone_unbound).getVisibility());
        assertTrue(page.findViewById(R.id.tv_more_my_history).isSelected());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof StuHistoryFragment);
    }
}
