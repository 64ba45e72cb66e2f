/*
 * Drives OldInteractionPlayingFullScreenActivity under Robolectric against a BackendServer built
 * for every test with TvViewer.dataWithLiveLesson(3012, 55, 3600), with the viewer signed in.
 * open() builds the intent the course page gives, with the start in seconds and lookBack 0 for
 * live or 1 for replay, and stores the controller. tearDown stops the LiveAnswerManager2 singleton
 * and then closes the controller.
 */
package com.evrirex.ott.ui.activity.player;

import static com.evrirex.ott.ui.activity.detail.TvViewer.press;
import static com.evrirex.ott.ui.activity.detail.TvViewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The old interactive lesson player (template 1, lesson 3012: a choice at 60 s, 2 options, answer 1) against the
 * backend stand-in, opened as the course page opens it in full screen. */
@RunWith(RobolectricTestRunner.class)
public class OldInteractionPlayingFullScreenActivityTest {
    private BackendServer server;
    private ActivityController<OldInteractionPlayingFullScreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend(TvViewer.dataWithLiveLesson(3012, 55, 3600));
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() {
        LiveAnswerManager2.getInstance().stop();
        // The controller is used without a null check, so every test has to call open().
        controller.pause().stop().destroy();
        TvViewer.stopBackend(server);
    }

    private OldInteractionPlayingFullScreenActivity open(long start, int lookBack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldInteractionPlayingFullScreenActivity.class)
                .putExtra("progamid", 3012).putExtra("seriesName", "一年级数学直播课").putExtra("seriesCode", 301)
                .putExtra("curPlayStartTime", start).putExtra("title", "分一分")
                .putExtra("curPlayUrl", server.baseUrl() + "/media/3012/SD.mp4").putExtra("lookBack", lookBack);
        controller = Robolectric.buildActivity(OldInteractionPlayingFullScreenActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void liveTheQuestionIsAnsweredWithTheRemote() throws Exception {
        final OldInteractionPlayingFullScreenActivity activity = open(55, 0);
        final View panel = activity.findViewById(R.id.liveanswerid);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topview).getVisibility());
        // The question has two options, so the third is hidden, and focus starts on option 1.
        assertEquals(View.GONE, activity.findViewById(R.id.answerid3).getVisibility());
        assertTrue(activity.findViewById(R.id.answerid1).isFocused());

        // OK answers option 1, the right one: accuracy becomes 100 %, one clover is given, and the
        // backend's log records a lesson/answer request with answer "1".
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        final TextView accuracy = activity.findViewById(R.id.tv_interaction_accuracy);
        waitFor(() -> "正确率：100%".contentEquals(accuracy.getText()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_interaction_user_leaf_num)).getText().toString());
        waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("lesson/answer ") && l.contains("\"answer\":\"1\"")));
    }

    @Test
    public void replaySeeksByTenSecondsAndOkPausesAndGoesOn() throws Exception {
        // A replay from 30 s, read through video_view2.
        final OldInteractionPlayingFullScreenActivity activity = open(30, 1);
        final Player player = ((PlayerView) activity.findViewById(R.id.video_view2)).getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() >= 30000);

        // RIGHT moves 30 s to 40 s and LEFT moves back to 30 s.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(40, player.getCurrentPosition() / 1000);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(30, player.getCurrentPosition() / 1000);
        // After 20 s of play the position is 50 s; OK pauses and a second OK resumes.
        TvViewer.play(Duration.ofSeconds(20));
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.getPlayWhenReady());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TvViewer.play(Duration.ofSeconds(1));
        // The player is read again after the resume; one more second of play gives 51 s.
        Player now = ((PlayerView) activity.findViewById(R.id.video_view2)).getPlayer();
        assertTrue(now.getPlayWhenReady());
        assertEquals(51, now.getCurrentPosition() / 1000);
    }
}
