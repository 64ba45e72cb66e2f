/*
 * Exercises the combined course page InteractionDetailActivity for course 301, and for the free
 * course 303, as a guest, as a signed-in viewer who has not bought, and as a buyer, each against a
 * BackendServer that the test starts through TvViewer. open() starts the server and optionally
 * signs in and buys "course-math-1". It then builds the activity with the extra "id" and waits
 * until the course title is shown and no request is in flight. Tests click through TvViewer.click,
 * which settles after each press, and then inspect the lists, the player's prepared address,
 * toasts and the intents the page starts. The live-lesson tests rewrite the schedule with
 * TvViewer.dataWithLiveLesson; stopBackend in tearDown undoes its time-zone change.
 */
package com.evrirex.ott.ui.activity.detail;

import static com.evrirex.ott.ui.activity.detail.TvViewer.playing;
import static com.evrirex.ott.ui.activity.detail.TvViewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.player.InteractionPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.player.OldInteractionPlayingFullScreenActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A course's page against the backend stand-in, opened as the course selection opens it (extra "id"). */
@RunWith(RobolectricTestRunner.class)
public class InteractionDetailActivityTest {
    private BackendServer server;
    /**
     * Kept so a test can drive the activity's lifecycle, as when the viewer comes back from the
     * full-screen player.
     */
    private ActivityController<InteractionDetailActivity> controller;
    private InteractionDetailActivity activity;

    @After
    public void tearDown() {
        // Only the lesson-end test sets this property; clearing it here keeps it from reaching
        // later tests.
        System.clearProperty(SimpleExoPlayer.DURATION_PROPERTY);
        TvViewer.stopBackend(server);
    }

    /** Opens course 301 and waits for its details. */
    private void open(String data, boolean signedIn, boolean bought) throws Exception {
        server = TvViewer.startBackend(data);
        // Signing in and buying happen before the page is built, so the page's first requests
        // already run as that user.
        if (signedIn) Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        if (bought) Sessions.buy(server, "course-math-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionDetailActivity.class).putExtra("id", 301);
        controller = Robolectric.buildActivity(InteractionDetailActivity.class, intent).setup();
        activity = controller.get();
        final TextView name = activity.findViewById(R.id.detail_tv_interaction_class_name);
        // The course title is the sign that the details reply was handled; contentEquals accepts
        // whatever CharSequence the TextView holds.
        waitFor(() -> "一年级数学直播课".contentEquals(name.getText()));
        // Also lets any requests the details reply set off finish before a test asserts.
        TvViewer.settle();
    }

    private RecyclerView outline() {
        return activity.findViewById(R.id.detail_rv_interaction_outline_list);
    }

    private RecyclerView review() {
        return activity.findViewById(R.id.detail_rv_interaction_review);
    }

    private PlayerView video() {
        return activity.findViewById(R.id.detail_video_view);
    }

    /** Full screen from the page: the player it opens (request 10000). */
    private Intent fullScreen() {
        // Clicking settles the page first, so the full-screen start is already queued when it is
        // read.
        TvViewer.click(activity.findViewById(R.id.detail_iv_interaction_detail_full_screen));
        ShadowActivity.IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 10000 is asserted, so a launch from any other path on the page would fail
        // here.
        assertEquals(10000, full.requestCode);
        return full.intent;
    }

    @Test
    public void aGuestSeesEveryLessonInTheOutlineAndALessonAsksForLogin() throws Exception {
        open("stubs/server/data.json", false, false);
        // For a guest the adapter holds all three lessons; the click below needs the laid-out
        // rows, hence the wait that follows.
        assertEquals(3, outline().getAdapter().getItemCount());
        assertEquals("未订购", ((TextView) activity.findViewById(R.id.detail_tv_interaction_order_status)).getText().toString());

        waitFor(() -> outline().getChildCount() == 3);
        TvViewer.click(outline().getChildAt(0));
        // peek leaves the intent in the queue for getNextStartedActivity to take on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("detail", login.getStringExtra("source"));
    }

    @Test
    public void theScanIconOpensTheQrDialog() throws Exception {
        open("stubs/server/data.json", false, false);
        TvViewer.click(activity.findViewById(R.id.detail_iv_interaction_detail_buy));
        // Fragment transactions are queued; executing them now makes the dialog's fragment
        // findable by its tag at once.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("redeemCode"));
        // The dialog is expected to ask the server for a QR login, which shows up in the server's
        // request log.
        waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("login/qr ")));
    }

    @Test
    public void aSignedInViewerWhoHasNotBoughtIsSentToBuy() throws Exception {
        open("stubs/server/data.json", true, false);
        final View buy = activity.findViewById(R.id.detail_ll_interaction_buy);
        waitFor(() -> buy.getVisibility() == View.VISIBLE && outline().getChildCount() == 3);
        // Without a purchase the page has prepared no media, so playing() returns the empty
        // string.
        assertEquals("", playing(video()));

        TvViewer.click(outline().getChildAt(1));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult fee = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CartoonFeeActivity.class.getName(), fee.intent.getComponent().getClassName());
        // The fee screen is started for a result and told course id 301.
        assertEquals(301, fee.intent.getIntExtra("id", 0));
        TvViewer.click(activity.findViewById(R.id.detail_iv_interaction_detail_full_screen));
        // While the course is not bought, full screen is refused with a toast.
        assertEquals("下单后可全屏播放视频呦~~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFreeCoursesPageShowsItsLessonsToAGuest() throws Exception {
        // Does not go through open(): course 303 has another title, so the test waits on the
        // review list instead, with no sign-in.
        server = TvViewer.startBackend("stubs/server/data.json");
        activity = Robolectric.buildActivity(InteractionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionDetailActivity.class).putExtra("id", 303)).setup().get();
        waitFor(() -> review().getChildCount() == 1);
        assertEquals("已订购", ((TextView) activity.findViewById(R.id.detail_tv_interaction_order_status)).getText().toString());
    }

    @Test
    public void aBuyerReplaysEndedLessonsInTheirTemplatesPlayer() throws Exception {
        open("stubs/server/data.json", true, true);
        // Once the buyer's lists arrive, the first ended lesson, 3011, is the one prepared in the
        // page's player.
        waitFor(() -> review().getChildCount() == 2 && playing(video()).endsWith("/media/3011/SD.mp4"));
        assertEquals(1, outline().getAdapter().getItemCount());
        assertEquals("已订购", ((TextView) activity.findViewById(R.id.detail_tv_interaction_order_status)).getText().toString());

        // the lesson still to come: not started yet
        waitFor(() -> outline().getChildCount() == 1);
        TvViewer.click(outline().getChildAt(0));
        // The only outline lesson has not started, so clicking it only shows a toast.
        waitFor(() -> "课程还未开始".equals(ShadowToast.getTextOfLatestToast()));

        // lesson 1 (template "2") full screen from where it is, lesson 2 (template "1") in the old player
        final Player player = video().getPlayer();
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY);
        // Twenty seconds of app time, so the full-screen intent carries 20 as its start time in
        // seconds.
        TvViewer.play(Duration.ofSeconds(20));
        Intent full = fullScreen();
        assertEquals(InteractionPlayingFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(3011, full.getIntExtra("progamid", 0));
        // lookBack 1 marks a replay; the live test expects 0.
        assertEquals(1, full.getIntExtra("lookBack", -1));
        assertEquals(20, full.getLongExtra("curPlayStartTime", -1));
        assertTrue(full.getStringExtra("curPlayUrl").endsWith("/media/3011/SD.mp4"));

        // Takes the page through leaving and returning, as after the full-screen player closes,
        // before the next lesson is chosen.
        controller.pause().stop().restart().resume();
        TvViewer.click(review().getChildAt(1));
        waitFor(() -> playing(video()).endsWith("/media/3012/SD.mp4") && video().getPlayer().getPlaybackState() == Player.STATE_READY);
        full = fullScreen();
        // Lesson 3012's template sends it to the old full-screen player, unlike 3011.
        assertEquals(OldInteractionPlayingFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(3012, full.getIntExtra("progamid", 0));
    }

    @Test
    public void aLiveLessonPlaysAtItsLiveOffsetInItsTemplatesPlayer() throws Exception {
        open(TvViewer.dataWithLiveLesson(3012, 120, 3600), true, true);
        // With 3012 live, the outline holds it and the lesson still to come, while review keeps
        // only 3011.
        waitFor(() -> outline().getAdapter().getItemCount() == 2 && review().getAdapter().getItemCount() == 1);
        waitFor(() -> playing(video()).endsWith("/media/3012/SD.mp4") && video().getPlayer().getPlaybackState() == Player.STATE_READY);
        TvViewer.play(Duration.ofMillis(100));
        long at = video().getPlayer().getCurrentPosition() / 1000;
        // The lesson started 120 s before the schedule was written, so the player sits at about
        // 120 s; the upper bound leaves ten seconds for the test's running time.
        assertTrue("at " + at, at >= 120 && at < 130);

        Intent full = fullScreen();
        assertEquals(OldInteractionPlayingFullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(3012, full.getIntExtra("progamid", 0));
        assertEquals(0, full.getIntExtra("lookBack", -1));
        long live = full.getLongExtra("curPlayStartTime", -1);
        // The full-screen player is given the same live offset, in seconds.
        assertTrue("live " + live, live >= 120 && live < 130);
    }

    @Test
    public void whenTheLiveLessonEndsThePageMovesOnToTheReview() throws Exception {
        // Set before open() so it is in place when the page's player is created; tearDown clears
        // it.
        System.setProperty(SimpleExoPlayer.DURATION_PROPERTY, "75000");
        // The real-clock moment the lesson ends, taken just before the schedule is written with a
        // 12 s end.
        long ends = System.currentTimeMillis() + 12000;
        open(TvViewer.dataWithLiveLesson(3012, 60, 12), true, true);
        waitFor(() -> playing(video()).endsWith("/media/3012/SD.mp4") && video().getPlayer().getPlaybackState() == Player.STATE_READY);
        // Sleeps on the real clock until a second past that end, because the schedule is in
        // wall-clock time and advancing the looper does not move it.
        Thread.sleep(Math.max(0, ends + 1000 - System.currentTimeMillis()));
        // Then 15 s of app time, one settled second per step, for the page to notice the end and
        // reload its lists.
        TvViewer.play(Duration.ofSeconds(15));
        // Once ended, 3012 joins the review (2 items), one lesson is left in the outline, and the
        // player moves to 3011.
        waitFor(() -> review().getAdapter().getItemCount() == 2 && outline().getAdapter().getItemCount() == 1);
        waitFor(() -> playing(video()).endsWith("/media/3011/SD.mp4"));
    }
}
