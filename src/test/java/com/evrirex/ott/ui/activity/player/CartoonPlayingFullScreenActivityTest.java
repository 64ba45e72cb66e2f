/*
 * Drives CartoonPlayingFullScreenActivity under Robolectric against a BackendServer that is
 * started before and stopped after every test. The activity is reached in two ways: through a
 * CartoonDetailActivity whose full-screen button yields a started-for-result intent, which open()
 * then launches, or through intents built by hand the way a movie tile builds them. The server and
 * controller fields are shared between the helpers and tearDown. A test that finishes the activity
 * itself sets controller to null so that tearDown skips it. TvViewer advances playback time, sends
 * remote keys and polls conditions until they hold.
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
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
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

/** The full-screen cartoon player against the backend stand-in, opened as the series page and the movie tiles open it. */
@RunWith(RobolectricTestRunner.class)
public class CartoonPlayingFullScreenActivityTest {
    private BackendServer server;
    /**
     * Set only by open(); while non-null, tearDown still owns the pause, stop and destroy of the
     * activity.
     */
    private ActivityController<CartoonPlayingFullScreenActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        // Null once a test has destroyed the activity itself, so no activity is destroyed twice.
        if (controller != null) controller.pause().stop().destroy();
        // One test overrides the reported media length; clearing the property here keeps that
        // override out of the next test.
        System.clearProperty(SimpleExoPlayer.DURATION_PROPERTY);
        TvViewer.stopBackend(server);
    }

    /** Opens series 101 and plays its first episode for the given time, then presses its full-screen button. */
    private ShadowActivity.IntentForResult fullScreenFromTheSeriesPage(CartoonDetailActivity page, Duration watched) throws Exception {
        final PlayerView video = page.findViewById(R.id.video_view);
        // Playback time is advanced only once the first episode's SD file is loaded and READY, so
        // the watched time counts from a playing start.
        waitFor(() -> playing(video).endsWith("/media/1011/SD.mp4") && video.getPlayer().getPlaybackState() == Player.STATE_READY);
        TvViewer.play(watched);
        TvViewer.click(page.findViewById(R.id.iv_cartoon_detail_full_screen));
        // Robolectric records the started activity instead of launching it; the recorded intent is
        // what the test later opens, and the first test also delivers the result against it.
        ShadowActivity.IntentForResult full = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CartoonPlayingFullScreenActivity.class.getName(), full.intent.getComponent().getClassName());
        // The page must ask for request code 10000; receiveResult in the first test pairs the
        // answer with this intent.
        assertEquals(10000, full.requestCode);
        return full;
    }

    private CartoonPlayingFullScreenActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept in
        // the field so tearDown can close it.
        controller = Robolectric.buildActivity(CartoonPlayingFullScreenActivity.class, intent).setup();
        return controller.get();
    }

    private static PlayerView video(Activity activity) {
        return activity.findViewById(R.id.video_view);
    }

    private static DialogFragment playlist(CartoonPlayingFullScreenActivity activity) {
        // The playlist dialog is looked up under the tag "redeemCode"; the cast fails if another
        // fragment type holds that tag, and the result is null if none does.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("redeemCode");
    }

    /** Focuses the header of a playlist list (which shows that list), goes Down to it and Right to a row of it with the
     * remote, and presses OK on the row's focus view. */
    private static void choose(DialogFragment playlist, int header, int list, int row) throws Exception {
        playlist.getView().findViewById(header).requestFocus();
        final RecyclerView rows = playlist.getView().findViewById(list);
        // The row is zero-based, so row 1 needs at least two laid-out children before the keys can
        // reach it.
        waitFor(() -> rows.getChildCount() > row);
        rows.getViewRootImpl().windowFocusChanged(true); // the window in front, as the window manager has it
        // The first key, DOWN, moves from the header into the list's first row, and each following
        // RIGHT moves one row on; for row 1 that is DOWN then RIGHT, two presses in all.
        for (int i = 0; i <= row; i++) {
            int key = i == 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_RIGHT;
            rows.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            rows.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            // Idling the main looper lets each focus move finish before the next key is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View item = rows.getChildAt(row).findViewById(R.id.item_focus);
        // Rows without an item_focus view, as in the quality list, are checked through
        // tv_screen_quality instead.
        if (item == null) item = rows.getChildAt(row).findViewById(R.id.tv_screen_quality);
        assertTrue("the focus is not on the row's focus view", item.isFocused());
        // OK goes straight to the focused view as a down and an up, the same pair a remote sends.
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void playsWhereThePageStoppedSeeksPausesSwitchesAndHandsBack() throws Exception {
        // The viewer signs in and buys the vip-year package before the series page opens, so the
        // page starts the first episode.
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        Sessions.buy(server, "vip-year");
        ActivityController<CartoonDetailActivity> pageController = Robolectric.buildActivity(CartoonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("id", 101)).setup();
        CartoonDetailActivity page = pageController.get();
        // 30 s are watched on the page before the full-screen button is pressed.
        ShadowActivity.IntentForResult full = fullScreenFromTheSeriesPage(page, Duration.ofSeconds(30));
        // Page paused, full screen created and resumed, page stopped: the order Android uses when
        // one activity covers another.
        pageController.pause();
        final CartoonPlayingFullScreenActivity activity = open(full.intent);
        pageController.stop();
        assertEquals("认识数字", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        final Player player = video(activity).getPlayer();
        // The full screen resumes at 30 000 ms or later, where the page left off, and it plays
        // without a key press.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && player.getCurrentPosition() >= 30000);
        assertTrue(player.getPlayWhenReady());

        // the playlist shown at the start: the series' episodes, the episode's examples and the two qualities
        final DialogFragment list = playlist(activity);
        final RecyclerView examples = list.getView().findViewById(R.id.rv_cartoon_fullscreen_relevant);
        // The examples list fills in on its own, so the test polls for its 2 items; the episodes
        // list already holds 3.
        waitFor(() -> examples.getAdapter() != null && examples.getAdapter().getItemCount() == 2);
        assertEquals(3, ((RecyclerView) list.getView().findViewById(R.id.rv_cartoon_fullscreen_classes)).getAdapter().getItemCount());
        // After 6 s with no key press the playlist hides itself.
        TvViewer.play(Duration.ofSeconds(6));
        assertFalse(list.isVisible());

        // resumed past the start: the hint offers LEFT to start over; then RIGHT and LEFT move by 10 s
        View latest = activity.findViewById(R.id.ll_latest);
        // The start was past 0 s, so the resume hint is shown; LEFT while it shows jumps to 0 s
        // rather than back 10 s, and the hint goes away.
        assertEquals(View.VISIBLE, latest.getVisibility());
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, player.getCurrentPosition() / 1000);
        assertEquals(View.GONE, latest.getVisibility());
        // From 0 s two RIGHTs give 20 s and one LEFT gives 10 s; position in ms is divided by
        // 1000, so 10 400 ms counts as 10.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(20, player.getCurrentPosition() / 1000);
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(10, player.getCurrentPosition() / 1000);
        // OK toggles playWhenReady: the first press pauses and the second resumes.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player.getPlayWhenReady());
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.getPlayWhenReady());

        // DOWN opens the playlist: the second episode, then the other quality
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(playlist(activity).isVisible());
        // Row 1 of the episodes list is the second episode, 1012, still in SD.
        choose(playlist(activity), R.id.tv_classes_list, R.id.rv_cartoon_fullscreen_classes, 1);
        waitFor(() -> playing(video(activity)).endsWith("/media/1012/SD.mp4"));
        assertEquals("比大小", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Row 0 of the qualities list switches the same episode to LD.
        choose(playlist(activity), R.id.tv_change_quality, R.id.rv_cartoon_fullscreen_qualities, 0);
        waitFor(() -> playing(video(activity)).endsWith("/media/1012/LD.mp4"));
        // The player is read again after the switch, and the position handed back is compared with
        // this one.
        final Player second = video(activity).getPlayer();
        waitFor(() -> second.getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofSeconds(12));

        // BACK finishes with RESULT_OK and hands back the episode, its index in the list, the URL
        // now playing and the position.
        press(activity, KeyEvent.KEYCODE_BACK);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent back = shadow.getResultIntent();
        assertEquals(1012, back.getIntExtra("episodeProgamId", 0));
        assertEquals(1, back.getIntExtra("playIndex", -1));
        assertTrue(back.getStringExtra("curPlayUrl").endsWith("/media/1012/LD.mp4"));
        // startPlayTime is in whole seconds, matching the player's ms divided by 1000.
        assertEquals(second.getCurrentPosition() / 1000, back.getLongExtra("startPlayTime", -1));

        // the series page goes on with that episode
        controller.pause();
        shadowOf(page).receiveResult(full.intent, shadow.getResultCode(), back);
        pageController.restart().resume();
        controller.stop().destroy();
        controller = null;
        final PlayerView pageVideo = page.findViewById(R.id.video_view);
        final TextView episode = page.findViewById(R.id.tv_clips);
        // The page shows the handed-back episode's title once it has applied the result.
        waitFor(() -> "比大小".contentEquals(episode.getText()));
        TvViewer.play(Duration.ofSeconds(1));
        assertTrue(playing(pageVideo).contains("/media/1012/"));
    }

    @Test
    public void atTheEndItPlaysTheEpisodesExamplesThenTheNextEpisode() throws Exception {
        // Each media file reports a length of 20 000 ms, so about 20 s of play reaches the end of
        // any clip.
        System.setProperty(SimpleExoPlayer.DURATION_PROPERTY, "20000");
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        Sessions.buy(server, "vip-year");
        CartoonDetailActivity page = Robolectric.buildActivity(CartoonDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("id", 101)).setup().get();
        final CartoonPlayingFullScreenActivity activity = open(fullScreenFromTheSeriesPage(page, Duration.ofSeconds(2)).intent);
        final RecyclerView examples = playlist(activity).getView().findViewById(R.id.rv_cartoon_fullscreen_relevant);
        waitFor(() -> examples.getAdapter() != null && examples.getAdapter().getItemCount() == 2);

        // The episode started 2 s in on the page, so 20 s more passes its 20 s end; the player
        // then moves to the first example, each example's 21 s runs past its end, and after the
        // second example the next episode, 1012, follows.
        TvViewer.play(Duration.ofSeconds(20));
        waitFor(() -> playing(video(activity)).endsWith("/media/101-ex1/SD.mp4"));
        assertEquals("认识数字（例题1）", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        TvViewer.play(Duration.ofSeconds(21));
        waitFor(() -> playing(video(activity)).endsWith("/media/101-ex2/SD.mp4"));
        TvViewer.play(Duration.ofSeconds(21));
        waitFor(() -> playing(video(activity)).endsWith("/media/1012/SD.mp4"));
        assertEquals("比大小", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());

        press(activity, KeyEvent.KEYCODE_DPAD_DOWN); // and an example chosen in the playlist
        // Row 1 of the examples list is the second example, which plays even though it has already
        // been shown once.
        choose(playlist(activity), R.id.tv_relevant_class_list, R.id.rv_cartoon_fullscreen_relevant, 1);
        waitFor(() -> playing(video(activity)).endsWith("/media/101-ex2/SD.mp4"));
    }

    /** The intent a movie tile of the main screen gives (RecommendFragment.playCartoon). */
    private Intent movieTile(int movie, String title, String valid) {
        // progamId and episodeProgamId are both the movie's id, and valid is passed as the string
        // "1" or "0".
        return new Intent(RuntimeEnvironment.getApplication(), CartoonPlayingFullScreenActivity.class)
                .putExtra("progamId", movie).putExtra("episodeProgamId", movie)
                .putExtra("curPlayUrl", server.baseUrl() + "/media/" + movie + "/SD.mp4").putExtra("curTitle", title)
                .putExtra("curPlaySouce", "SD").putExtra("startPlayTime", 0).putExtra("seriesName", title)
                .putExtra("seriesCode", movie).putExtra("from", "main").putExtra("valid", valid);
    }

    /** The player view's preview ("试看") badge. */
    private static boolean previewBadgeShown(PlayerView view) {
        // Only the view's direct children are searched; the first TextView with the badge text
        // decides the result, and false means none was found.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView && "试看".contentEquals(((TextView) child).getText())) return child.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    @Test
    public void aGuestWatchesAFreeMovieForFiveMinutesThenIsAskedToLogIn() throws Exception {
        // No sign-in here; movie 202 is opened with valid "1".
        final CartoonPlayingFullScreenActivity activity = open(movieTile(202, "海洋探秘", "1"));
        final Player player = video(activity).getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofSeconds(295));
        // At 295 s nothing has been started yet, and the badge shows that this is a preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(previewBadgeShown(video(activity)));
        TvViewer.play(Duration.ofSeconds(10));
        // Ten more seconds take playback to 305 s, past the five minutes, and the login screen is
        // started.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aSignedInViewerOfAnUnpaidMovieGetsTheBuyPrompt() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        // Signed in but with no purchase; movie 201 is opened with valid "0", and the buy prompt
        // appears instead of playback.
        final CartoonPlayingFullScreenActivity activity = open(movieTile(201, "恐龙世界", "0"));
        final View buy = activity.findViewById(R.id.ll_buy);
        waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertEquals("", playing(video(activity)));

        // OK on the prompt starts CartoonFeeActivity for result code 10001, carrying the movie id
        // 201.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ShadowActivity.IntentForResult fee = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CartoonFeeActivity.class.getName(), fee.intent.getComponent().getClassName());
        assertEquals(201, fee.intent.getIntExtra("id", 0));
        assertEquals(10001, fee.requestCode);
    }

    @Test
    public void aPausedEpisodeIsResumedFromWhereItWasLeft() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        Sessions.buy(server, "vip-year");
        // The intent is built by hand for episode 1011 from 0 s, with subsetProgamId -1 and
        // example false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonPlayingFullScreenActivity.class)
                .putExtra("progamId", 101).putExtra("episodeProgamId", 1011).putExtra("subsetProgamId", -1)
                .putExtra("curPlayUrl", server.baseUrl() + "/media/1011/SD.mp4").putExtra("curTitle", "认识数字")
                .putExtra("curPlaySouce", "SD").putExtra("startPlayTime", 0L).putExtra("seriesName", "数学思维动画")
                .putExtra("seriesCode", 101).putExtra("example", false);
        final CartoonPlayingFullScreenActivity activity = open(intent);
        final Player player = video(activity).getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofSeconds(40));
        // Paused after about 40 s of play; the position taken is in whole seconds and at least 39.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        final long at = player.getCurrentPosition() / 1000;
        assertTrue(at >= 39);
        press(activity, KeyEvent.KEYCODE_BACK);
        // The activity is destroyed here and controller is set to null, so tearDown leaves it
        // alone.
        controller.pause().stop().destroy();
        controller = null;

        // the next time the episode opens it goes on from there (the report's length is in seconds)
        waitFor(() -> Sessions.send(h -> DataManager.getInstance().getProgramDetail(1011, h)).getLong("latest") == at);
    }
}
