/*
 * Robolectric tests that drive the full-screen interactive player against a local BackendServer
 * loaded from a JSON data file. Each test opens the activity with intent extras, advances playback
 * with TvViewer.play and polls the UI with waitFor until the expected state appears. Every
 * activity is built through open(), which keeps its controller so tearDown can take it through
 * pause, stop and destroy. tearDown also stops the LiveAnswerManager singleton, clears the player
 * duration property and stops the backend, so each test starts from a fresh server.
 */
package com.evrirex.ott.ui.activity.player;

import static com.evrirex.ott.ui.activity.detail.TvViewer.playing;
import static com.evrirex.ott.ui.activity.detail.TvViewer.press;
import static com.evrirex.ott.ui.activity.detail.TvViewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.ui.fragment.dialog.AnswerCorrectlyDialogFragment;
import com.evrirex.ott.ui.fragment.dialog.RecieveAwardDialogFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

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

/** The interactive lesson player (template 2) against the backend stand-in: lesson 3011's questions are a choice at
 * 60 s (3 options, answer 2), a clover card at 300 s and a key point at 600 s. */
@RunWith(RobolectricTestRunner.class)
public class InteractionPlayingFullScreenActivityTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server with the same
     * data.
     */
    private BackendServer server;
    /**
     * Stays null until a test calls open(); tearDown checks for null before running the lifecycle
     * teardown.
     */
    private ActivityController<InteractionPlayingFullScreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        // The manager is reached through a static getInstance rather than through the activity, so
        // destroying the activity alone is not relied on to stop it.
        LiveAnswerManager.getInstance().stop();
        // Follows Android's own order, pause then stop then destroy.
        if (controller != null) controller.pause().stop().destroy();
        // Only the wrong-answer test sets this property; clearing it when it is unset does
        // nothing.
        System.clearProperty(SimpleExoPlayer.DURATION_PROPERTY);
        TvViewer.stopBackend(server);
    }

    /** The live lesson as the course page opens it in full screen, from 55 s. */
    private InteractionPlayingFullScreenActivity openLive() {
        // lookBack 0 opens the live player, whose video is video_view1; starting at 55 s puts the
        // 60 s question only a few seconds of playback away.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionPlayingFullScreenActivity.class)
                .putExtra("progamid", 3011).putExtra("seriesName", "一年级数学直播课").putExtra("seriesCode", 301)
                .putExtra("curPlayStartTime", 55L).putExtra("title", "数一数")
                .putExtra("curPlayUrl", server.baseUrl() + "/media/3011/SD.mp4").putExtra("lookBack", 0);
        return open(intent);
    }

    private InteractionPlayingFullScreenActivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the activity visible before it
        // is returned.
        controller = Robolectric.buildActivity(InteractionPlayingFullScreenActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup rather
     * than at a later assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first fragment that is both of the type and visible, otherwise null, so a
     * dismissed dialog counts the same as one never shown.
     */
    private static <T> T shown(InteractionPlayingFullScreenActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void showsTheQuestionInItsWindowAndMarksTheRightAnswer() throws Exception {
        final InteractionPlayingFullScreenActivity activity = openLive();
        final View panel = activity.findViewById(R.id.liveanswerid);

        // The panel appears once playback passes the 60 s question, a few seconds after the 55 s
        // start.
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.fm04).getVisibility());
        // The countdown shows whole seconds left in the 15 s window (60 to 75 s), so any value
        // from 1 to 15 passes; non-numeric text fails with NumberFormatException.
        int left = Integer.parseInt(text(activity, R.id.answertimerid));
        assertTrue(left > 0 && left <= 15);

        // Focus, then DPAD_CENTER, chooses option 2, the right answer, just as a remote does.
        activity.findViewById(R.id.answerid2).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        View result = activity.findViewById(R.id.answerid2Result);
        assertEquals(View.VISIBLE, result.getVisibility());
        // The selected state tells the right-answer mark apart from the wrong-answer mark, which
        // shows but is not selected.
        assertTrue(result.isSelected());
        // One right out of one answered gives 100%; the clover count goes to 1 even without
        // logging in.
        assertEquals("正确率：100%", text(activity, R.id.tv_interaction_accuracy));
        assertEquals("1", text(activity, R.id.tv_interaction_user_leaf_num));
    }

    @Test
    public void aWrongAnswerTheCloverCardAndAtTheEndTheStudyReport() throws Exception {
        // A 320 s lesson ends 20 s after the 300 s clover card, so the 25 s played after it
        // reaches the end.
        System.setProperty(SimpleExoPlayer.DURATION_PROPERTY, "320000");
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        final InteractionPlayingFullScreenActivity activity = openLive();
        final View panel = activity.findViewById(R.id.liveanswerid);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The logged-in user starts this lesson with no clovers.
        assertEquals("0", text(activity, R.id.tv_interaction_user_leaf_num));

        activity.findViewById(R.id.answerid1).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        View result = activity.findViewById(R.id.answerid1Result);
        assertEquals(View.VISIBLE, result.getVisibility());
        // Option 1 is wrong: 0 right out of 1 gives 0% and the clover count stays at 0.
        assertFalse(result.isSelected());
        assertEquals("正确率：0%", text(activity, R.id.tv_interaction_accuracy));
        assertEquals("0", text(activity, R.id.tv_interaction_user_leaf_num));
        // The dialog still appears after a wrong answer.
        assertTrue(shown(activity, AnswerCorrectlyDialogFragment.class) != null);

        // the clover card at 300 s: the award dialog and one clover
        Player player = ((PlayerView) activity.findViewById(R.id.video_view1)).getPlayer();
        // Plays exactly the gap to 301 s; at 62000 ms it plays 239000 ms and lands 1 s past the
        // card.
        TvViewer.play(Duration.ofMillis(301000 - player.getCurrentPosition()));
        waitFor(() -> shown(activity, RecieveAwardDialogFragment.class) != null);
        waitFor(() -> "1".equals(text(activity, R.id.tv_interaction_user_leaf_num)));

        // the end of the live lesson: the study report
        TvViewer.play(Duration.ofSeconds(25));
        // The report is started for a result, so the shadow keeps its intent for the checks below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult report = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StudyReportActivity.class.getName(), report.intent.getComponent().getClassName());
        // The report is built from the intent the player sent, so the checks below read the
        // figures the player passed to it.
        StudyReportActivity screen = Robolectric.buildActivity(StudyReportActivity.class, report.intent).setup().get();
        // At 0% accuracy the report shows the zero-star image and hides the one-star one.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_report_0_star).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_report_1_star).getVisibility());
        assertEquals("0%", text(screen, R.id.tv_accuracy1));
        assertEquals("1次", text(screen, R.id.livecount_id));
        assertEquals("1个", text(screen, R.id.tv_get_leafs));

        // leaving the report ends the lesson's player as complete
        shadowOf(activity).receiveResult(report.intent, Activity.RESULT_OK, null);
        // The extra defaults to 0 here, so the assertion fails if the player finishes without
        // setting complete.
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("complete", 0));
    }

    @Test
    public void theCloverCountdownEndingWhileTheAppIsAwayClosesOnReturn() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        final InteractionPlayingFullScreenActivity activity = openLive();
        Player player = ((PlayerView) activity.findViewById(R.id.video_view1)).getPlayer();
        // Waits for READY so getCurrentPosition gives a real position before the jump to 301 s is
        // computed.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofMillis(301000 - player.getCurrentPosition()));
        waitFor(() -> shown(activity, RecieveAwardDialogFragment.class) != null);

        // saveInstanceState comes between pause and stop, as when Android sends the app to the
        // background.
        controller.pause().saveInstanceState(new Bundle()).stop(); // the user leaves the app
        TvViewer.play(Duration.ofSeconds(17)); // the countdown's end
        // While the activity is stopped, the dialog is still shown even after the countdown's time
        // has passed.
        assertTrue(shown(activity, RecieveAwardDialogFragment.class) != null);
        controller.restart().resume();
        // After restart and resume, 2 s of playback is enough for the dialog to close.
        TvViewer.play(Duration.ofSeconds(2));
        assertNull(shown(activity, RecieveAwardDialogFragment.class));
    }

    @Test
    public void aQuestionWatchedAgainInTheReplayFocusesTheFirstAnswer() throws Exception {
        // lookBack 1 opens the replay, whose video is video_view2; title and seriesName are left
        // out.
        final InteractionPlayingFullScreenActivity activity = open(new Intent(RuntimeEnvironment.getApplication(),
                InteractionPlayingFullScreenActivity.class).putExtra("progamid", 3011).putExtra("seriesCode", 301)
                .putExtra("curPlayStartTime", 55L).putExtra("curPlayUrl", server.baseUrl() + "/media/3011/SD.mp4")
                .putExtra("lookBack", 1));
        final View panel = activity.findViewById(R.id.liveanswerid);
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.answerid2).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // B answered: the panel closes once the question's window (60-75 s) is over
        Player player = ((PlayerView) activity.findViewById(R.id.video_view2)).getPlayer();
        // Waits until the manager reports state 1 after the answer before jumping ahead.
        waitFor(() -> LiveAnswerManager.getInstance().getState() == 1);
        // 76 s is 1 s past the 75 s end of the question's window.
        TvViewer.play(Duration.ofMillis(76000 - player.getCurrentPosition()));
        waitFor(() -> panel.getVisibility() != View.VISIBLE);

        // the question chosen again in the list: its answers are offered afresh, from the first
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        final RecyclerView questions = activity.findViewById(R.id.rv_questions);
        // Three rows, one for each of lesson 3011's questions.
        waitFor(() -> questions.getChildCount() == 3);
        // Row 0 is the 60 s choice question; focus then goes to option 1, not to option 2 chosen
        // before.
        TvViewer.click(questions.getChildAt(0));
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(activity.findViewById(R.id.answerid1).isFocused());
    }

    @Test
    public void aReplayFromTheCoursePageListsItsQuestionsAndItsLearners() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        // The account owns the course before the course page opens, so the page plays the lesson.
        Sessions.buy(server, "course-math-1");
        InteractionDetailActivity page = Robolectric.buildActivity(InteractionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionDetailActivity.class).putExtra("id", 301)).setup().get();
        final PlayerView pageVideo = page.findViewById(R.id.detail_video_view);
        // The page's preview must be playing the same lesson video and be READY before time is
        // advanced.
        waitFor(() -> playing(pageVideo).endsWith("/media/3011/SD.mp4") && pageVideo.getPlayer().getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofSeconds(10));
        TvViewer.click(page.findViewById(R.id.detail_iv_interaction_detail_full_screen));
        // The full-screen player is opened from the intent the page started, so it gets the page's
        // own extras.
        final InteractionPlayingFullScreenActivity activity = open(shadowOf(page).getNextStartedActivityForResult().intent);

        final Player player = ((PlayerView) activity.findViewById(R.id.video_view2)).getPlayer();
        // A position of at least 10 s shows that full screen resumes where the page's preview left
        // off.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() >= 10000);
        // One learner, the logged-in user, shown as one avatar in pile_heads.
        waitFor(() -> "1人在学".equals(text(activity, R.id.tv_learning_users_num)));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.pile_heads)).getChildCount());

        // RIGHT opens the question list; a question plays from 5 s before it
        TvViewer.play(Duration.ofSeconds(6));
        // The question list is hidden until RIGHT is pressed.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_lookBack1).getVisibility());
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_lookBack1).getVisibility());
        final RecyclerView questions = activity.findViewById(R.id.rv_questions);
        waitFor(() -> questions.getChildCount() == 3);
        TvViewer.click(questions.getChildAt(0));
        // 60 s minus 5 s gives 55; integer division drops the milliseconds, so any position from
        // 55000 to 55999 passes.
        assertEquals(55, player.getCurrentPosition() / 1000);
    }
}
