package com.evrirex.ott.ui.activity.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The full-screen cartoon player, opened as the series page opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartoonPlayingFullScreenActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0, "stubs/server/data.json");
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void playsTheEpisodePausesOnOkAndReturnsWhereItStopped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonPlayingFullScreenActivity.class)
                .putExtra("progamId", 101).putExtra("episodeProgamId", 1011).putExtra("subsetProgamId", -1)
                .putExtra("curPlayUrl", server.baseUrl() + "/media/1011/SD.mp4").putExtra("curTitle", "认识数字")
                .putExtra("curPlaySouce", "SD").putExtra("startPlayTime", -1L).putExtra("seriesName", "数学思维动画")
                .putExtra("seriesCode", 101).putExtra("example", false);
        ActivityController<CartoonPlayingFullScreenActivity> controller =
                Robolectric.buildActivity(CartoonPlayingFullScreenActivity.class, intent).setup();
        final CartoonPlayingFullScreenActivity activity = controller.get();
        assertEquals("认识数字", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());

        final Player player = ((PlayerView) activity.findViewById(R.id.video_view)).getPlayer();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.getPlaybackState() == Player.STATE_READY;
            }
        });
        assertTrue(player.getPlayWhenReady());

        // the playlist shown at the start hides itself after 5 s; then OK pauses
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue(player.getCurrentPosition() >= 10000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.getPlayWhenReady());

        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1011, shadow.getResultIntent().getIntExtra("episodeProgamId", 0));
        assertEquals(player.getCurrentPosition() / 1000, shadow.getResultIntent().getLongExtra("startPlayTime", -1));
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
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
