package com.evrirex.ott.ui.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A live interactive lesson (template 2) against the backend stand-in: its question at 60 s, answered with OK. */
@RunWith(RobolectricTestRunner.class)
public class InteractionPlayingFullScreenActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        LiveAnswerManager.getInstance().stop();
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void showsTheQuestionInItsWindowAndMarksTheRightAnswer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionPlayingFullScreenActivity.class)
                .putExtra("progamid", 3011).putExtra("seriesName", "一年级数学直播课").putExtra("seriesCode", 301)
                .putExtra("curPlayStartTime", 55L).putExtra("title", "数一数")
                .putExtra("curPlayUrl", server.baseUrl() + "/media/3011/SD.mp4").putExtra("lookBack", 0);
        ActivityController<InteractionPlayingFullScreenActivity> controller =
                Robolectric.buildActivity(InteractionPlayingFullScreenActivity.class, intent).setup();
        final InteractionPlayingFullScreenActivity activity = controller.get();
        final View panel = activity.findViewById(R.id.liveanswerid);

        // playback starts at 55 s; the question (3 options, right answer 2) shows from 60 s for 15 s
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return panel.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.fm04).getVisibility());
        int left = Integer.parseInt(((TextView) activity.findViewById(R.id.answertimerid)).getText().toString());
        assertTrue(left > 0 && left <= 15);

        activity.findViewById(R.id.answerid2).requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        View result = activity.findViewById(R.id.answerid2Result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.isSelected());
        assertEquals("正确率：100%", ((TextView) activity.findViewById(R.id.tv_interaction_accuracy)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_interaction_user_leaf_num)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds; the server's answers and the question timer run on other threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
