/*
 * Exercises the series detail screen against a backend started from a JSON data file before each
 * test and stopped after it. Each test opens the screen with an "id" extra and waits until the
 * series title has arrived. It then clicks views and checks what plays, what becomes visible, what
 * is stored and which activities are requested. Answers come in on worker threads, so every check
 * that depends on them goes through waitFor, which idles the main looper until the condition
 * holds.
 */
package com.evrirex.ott.ui.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.util.SpUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The series page against the backend stand-in, opened as the tab pages open it (extra "id"). */
@RunWith(RobolectricTestRunner.class)
public class CartoonDetailActivityTest {
    /**
     * Started anew before each test and stopped after it.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        TvViewer.stopBackend(server);
    }

    private CartoonDetailActivity openSeries101() throws Exception {
        return openSeries(101, "数学思维动画");
    }

    /**
     * The title matching the expected one shows that the series answer has been applied; before
     * that, the other views may still be empty.
     */
    private CartoonDetailActivity openSeries(int id, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class).putExtra("id", id);
        CartoonDetailActivity activity = Robolectric.buildActivity(CartoonDetailActivity.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.tv_cartoon_class_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(name.getText().toString());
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
        TvViewer.click(activity.findViewById(R.id.tv_cartoon_more));
        // Robolectric records the requested intent without starting anything, so the test builds
        // the intro screen from that intent itself.
        Intent more = shadowOf(activity).getNextStartedActivity();
        ClassesDetailIntroActivity intro = Robolectric.buildActivity(ClassesDetailIntroActivity.class, more).setup().get();
        assertEquals("数学思维动画", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("用动画学数学思维", ((TextView) intro.findViewById(R.id.tv_class_intro)).getText().toString());
    }

    @Test
    public void theFirstEpisodePlaysInPlaceAndAnUnpaidLaterOneShowsTheBuyPrompt() throws Exception {
        // Logged in without a purchase, so the later episode must show the buy prompt.
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        CartoonDetailActivity activity = openSeries101();
        final PlayerView video = activity.findViewById(R.id.video_view);
        waitFor(() -> TvViewer.playing(video).endsWith("/media/1011/SD.mp4"));
        assertEquals("未订购", ((TextView) activity.findViewById(R.id.tv_cartoon_order_status)).getText().toString());

        RecyclerView episodes = activity.findViewById(R.id.rv_cartoon_classes_list);
        // Adapter position 1 is the second episode; its holder exists once the list has been laid
        // out.
        TvViewer.click(episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_focus));
        final View buy = activity.findViewById(R.id.ll_interaction_buy);
        waitFor(() -> buy.getVisibility() == View.VISIBLE);
        assertEquals("", TvViewer.playing(video));

        TvViewer.click(activity.findViewById(R.id.iv_cartoon_detail_full_screen));
        // The full-screen button on a locked episode requests the fee screen for a result, with
        // request code 10001 and the series id.
        ShadowActivity.IntentForResult fee = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CartoonFeeActivity.class.getName(), fee.intent.getComponent().getClassName());
        assertEquals(10001, fee.requestCode);
        assertEquals(101, fee.intent.getIntExtra("id", 0));
    }

    @Test
    public void aGuestIsAskedToLogInForALaterEpisode() throws Exception {
        // No logIn, so the viewer is a guest.
        CartoonDetailActivity activity = openSeries101();
        RecyclerView episodes = activity.findViewById(R.id.rv_cartoon_classes_list);
        TvViewer.click(episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_focus));
        // peek leaves the intent queued, so getNextStartedActivity can still take it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("main", login.getStringExtra("source"));
    }

    @Test
    public void aGuestsFreeEpisodeIsKeptAsTheLocalBookmarkOfThatEpisode() throws Exception {
        CartoonDetailActivity activity = openSeries(105, "免费绘本");
        final PlayerView video = activity.findViewById(R.id.video_view);
        RecyclerView episodes = activity.findViewById(R.id.rv_cartoon_classes_list);
        waitFor(() -> episodes.findViewHolderForAdapterPosition(1) != null);
        // the first episode's reply is in before OK on the second: a later one would play the first again
        waitFor(() -> TvViewer.playing(video).endsWith("/media/1051/SD.mp4"));
        TvViewer.click(episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_focus));
        waitFor(() -> TvViewer.playing(video).endsWith("/media/1052/SD.mp4"));
        // Bookmarks are a JSON array stored under "bookMark" in book_mark_list.cfg; the first
        // entry must be the episode just played.
        String marks = SpUtils.getString2(activity, "book_mark_list.cfg", "bookMark");
        assertEquals(1052, new JSONArray(marks).getJSONObject(0).getInt("programId")); // what the history resumes
    }

    @Test
    public void aBuyerPlaysALaterEpisodeAndItsExamples() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        // A logged-in buyer of "vip-year": later episodes and examples play with no prompt.
        Sessions.buy(server, "vip-year");
        CartoonDetailActivity activity = openSeries101();
        final PlayerView video = activity.findViewById(R.id.video_view);
        waitFor(() -> TvViewer.playing(video).endsWith("/media/1011/SD.mp4"));
        final RecyclerView examples = activity.findViewById(R.id.rv_cartoon_splendid_classes);
        // The examples answer holds two items.
        waitFor(() -> examples.getAdapter().getItemCount() == 2);

        RecyclerView episodes = activity.findViewById(R.id.rv_cartoon_classes_list);
        TvViewer.click(episodes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_focus));
        waitFor(() -> TvViewer.playing(video).endsWith("/media/1012/SD.mp4"));
        assertEquals("比大小", ((TextView) activity.findViewById(R.id.tv_clips)).getText().toString());
        // INVISIBLE rather than GONE: the buy area keeps its place in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_interaction_buy).getVisibility());

        // Both example items must be laid out as children before the second one can be clicked.
        waitFor(() -> examples.getChildCount() == 2);
        TvViewer.click(examples.getChildAt(1).findViewById(R.id.item_focus));
        waitFor(() -> TvViewer.playing(video).endsWith("/media/101-ex2/SD.mp4"));
    }

    @Test
    public void autoPlayGoesOnToEachEpisodesExamples() throws Exception {
        // Set for this test only; the finally block clears it so later tests in the same JVM do
        // not see it.
        System.setProperty(SimpleExoPlayer.DURATION_PROPERTY, "3000");
        try {
            Sessions.logIn(RuntimeEnvironment.getApplication(), server);
            Sessions.buy(server, "vip-year");
            CartoonDetailActivity activity = openSeries101();
            final PlayerView video = activity.findViewById(R.id.video_view);
            waitFor(() -> TvViewer.playing(video).endsWith("/media/1011/SD.mp4"));
            // the first episode's last example, then the second episode and its first example
            for (String next : new String[]{"/media/101-ex2/SD.mp4", "/media/1012/SD.mp4", "/media/101-ex1/SD.mp4"}) {
                // Each pass calls TvViewer.play for one second and then checks. waitFor's 10 s
                // limit is wall time, so it bounds the real time spent, not media time.
                waitFor(() -> {
                    TvViewer.play(Duration.ofSeconds(1));
                    return TvViewer.playing(video).endsWith(next);
                });
            }
        } finally {
            System.clearProperty(SimpleExoPlayer.DURATION_PROPERTY);
        }
    }

    @Test
    public void favouriteRecommendationAndAdvert() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        CartoonDetailActivity activity = openSeries101();
        TvViewer.click(activity.findViewById(R.id.iv_cartoon_detail_collect));
        final View collected = activity.findViewById(R.id.iv_cartoon_detail_collected);
        // The filled icon shows that the favourite was accepted; the server is then asked for page
        // 1 of 10 collections, whose first entry must be series 101.
        waitFor(() -> collected.getVisibility() == View.VISIBLE);
        assertEquals(101, Sessions.send(h -> DataManager.getInstance().getMyCollections(1, 10, h))
                .getJSONObject("body").getJSONArray("list").getJSONObject(0).getInt("id"));

        final RecyclerView recommends = activity.findViewById(R.id.rv_cartoon_relevant_classes);
        // Four recommendations must be laid out before the first is clicked; it must request
        // another detail screen for series 102.
        waitFor(() -> recommends.getChildCount() == 4);
        TvViewer.click(recommends.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("id", 0));

        // The advert requests the fee screen with request code 10002 for the "vip-year" product.
        TvViewer.click(activity.findViewById(R.id.item_cartoon_detail_adv));
        ShadowActivity.IntentForResult fee = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, fee.requestCode);
        assertEquals("vip-year", fee.intent.getStringExtra("product"));
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked first, so one that already holds costs no wait. Otherwise each
        // pass sleeps 20 ms and idles the looper, so an answer posted after 150 ms is seen on
        // about the eighth pass.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            // Sleeping before idling gives worker threads time to post their answers to the main
            // looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
