package com.evrirex.ott.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.fragment.chinese.ChineseFragment;
import com.evrirex.ott.ui.fragment.english.EnglishFragment;
import com.evrirex.ott.ui.fragment.freezone.FreeZoneFragment;
import com.evrirex.ott.ui.fragment.math.MathFragment;
import com.evrirex.ott.ui.fragment.qiyiguo.NewQiYiGuoFragment;
import com.evrirex.ott.ui.fragment.recommend.NewRecommendFragment;
import com.evrirex.ott.ui.fragment.science.ScienceFragment;
import com.ralveria.xesdatamanager.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's tab pages against the backend stand-in: each loads its portal, and OK on its first tile opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabFragmentsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void eachTabOpensItsFirstTile() throws Exception {
        // top-1 of portal-xtj-1nj, -sx-1nj, -yy-1nj, -yw-1nj, -kx, -mf is a series; of portal-jpdh a movie, which needs a login
        assertOpens(NewRecommendFragment.newInstance(), R.id.item_recommend0, CartoonDetailActivity.class, 101);
        assertOpens(MathFragment.newInstance(), R.id.item_math0, CartoonDetailActivity.class, 101);
        assertOpens(EnglishFragment.newInstance(), R.id.item_english0, CartoonDetailActivity.class, 102);
        assertOpens(ChineseFragment.newInstance(), R.id.item_chinese0, CartoonDetailActivity.class, 103);
        assertOpens(ScienceFragment.newInstance(), R.id.item_science0, CartoonDetailActivity.class, 104);
        Intent free = assertOpens(FreeZoneFragment.newInstance(), R.id.item_freezone0, CartoonDetailActivity.class, 105);
        assertEquals("free", free.getStringExtra("from"));
        Intent login = assertOpens(NewQiYiGuoFragment.newInstance(), R.id.item_qiyiguo0, LoginActivity.class, -1);
        assertEquals("qiyiguo", login.getStringExtra("source"));
    }

    /** Starts the page in a host activity, presses OK on the tile until the portal has loaded, returns what it opened. */
    private Intent assertOpens(Fragment page, int tile, Class<?> target, int id) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            host.findViewById(tile).performClick();
            opened = shadowOf(host).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(page.getClass().getSimpleName() + " opened nothing", opened);
        assertEquals(target.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("id", -1));
        return opened;
    }
}
