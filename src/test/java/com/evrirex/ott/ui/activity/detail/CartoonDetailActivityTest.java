package com.evrirex.ott.ui.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.ralveria.xesdatamanager.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The series page against the backend stand-in, opened as the tab pages open it (extra "id"). */
@RunWith(RobolectricTestRunner.class)

public class CartoonDetailActivityTest {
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

    private CartoonDetailActivity openSeries101() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("id", 101);
        CartoonDetailActivity activity = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.tv_cartoon_class_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "数学思维动画".equals(name.getText().toString());
            }
        });
        return activity;
    }

    @Test
    public void showsTheSeriesAndItsEpisodes() throws Exception {
        CartoonDetailActivity activity = openSeries101();
        assertEquals("课程列表（共3课）", ((TextView) activity.findViewById(R.id.tv_cartoon_detail_classes_num)).getText().toString());
        assertEquals("认识数字", ((TextView) activity.findViewById(R.id.tv_clips)).getText().toString());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_cartoon_classes_list)).getAdapter().getItemCount());
    }

    @Test
    public void moreOpensTheFullDescription() throws Exception {
        CartoonDetailActivity activity = openSeries101();
        activity.findViewById(R.id.tv_cartoon_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        ClassesDetailIntroActivity intro = Robolectric.buildActivity(ClassesDetailIntroActivity.class, more).setup().get();
        assertEquals("数学思维动画", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("用动画学数学思维", ((TextView) intro.findViewById(R.id.tv_class_intro)).getText().toString());
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
