/*
 * Drives the two course pages for course 301, the one shown before purchase and the one shown
 * after, through Robolectric against a BackendServer that setUp starts from
 * stubs/server/data.json. Each test builds the activity with an Intent carrying the int extra "id"
 * 301. It then waits on the main looper until the lists fill from the server's replies, and checks
 * the lists, the next started activity or the latest dialog. Tests that need other data stop the
 * server from setUp and start a new one on a rewritten data file, and tearDown stops whichever
 * server the field holds last.
 */
package com.evrirex.ott.ui.activity.detail;

import static com.evrirex.ott.ui.activity.detail.CartoonDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.activity.player.OldInteractionPlayingFullScreenActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import java.util.concurrent.Callable;

/** The course pages the filter opens before (not bought) and after purchase, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InteractionBeforeAfterDetailTest {
    /**
     * Reassigned by the tests that restart the backend, so tearDown stops the server that is
     * current at the end of the test.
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

    /**
     * Builds the launch Intent for either page class, with course id 301 as an int extra.
     */
    private static Intent course(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("id", 301);
    }

    @Test
    public void beforePurchaseALessonLeadsToPayment() throws Exception {
        InteractionBeforeDetailActivity activity = Robolectric.buildActivity(InteractionBeforeDetailActivity.class,
                course(InteractionBeforeDetailActivity.class)).setup().get();
        final RecyclerView lessons = activity.findViewById(R.id.rv_interaction_outline_list);
        // Waits for three laid-out rows rather than the adapter's count, since getChildAt below
        // needs bound row views.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lessons.getChildCount() == 3;
            }
        });
        assertEquals("第1讲", ((TextView) lessons.getChildAt(0).findViewById(R.id.tv_interaction_outline_sequence)).getText().toString());
        // Before purchase, a click on a lesson is expected to start the fee screen with a plain
        // startActivity; the next started activity is taken off the queue and checked.
        lessons.getChildAt(0).performClick();
        assertEquals(CartoonFeeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beforePurchaseACourseWithoutLessonsYetDoesNotStayBehindTheLoadingDialog() throws Exception {
        // Stops the server setUp started, so that a new one can serve data in which the first
        // course has an empty lessons array.
        TvViewer.stopBackend(server);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("courses").get(0).getAsJsonObject().add("lessons", new JsonArray());
        File file = File.createTempFile("data-no-lessons", ".json");
        // The temp file is deleted when the JVM exits; its path is all startBackend needs.
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = TvViewer.startBackend(file.getPath());

        Robolectric.buildActivity(InteractionBeforeDetailActivity.class, course(InteractionBeforeDetailActivity.class)).setup();
        // Waits until the server has logged a course request, so the page has asked for its
        // details before the dialog is checked.
        waitFor(() -> server.log().stream().anyMatch(l -> l.startsWith("course ")));
        // Lets the reply arrive and be handled on the main looper; only then must the latest
        // dialog be hidden.
        TvViewer.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void afterPurchaseEndedLessonsAreForReview() throws Exception {
        InteractionAfterDetailActivity activity = Robolectric.buildActivity(InteractionAfterDetailActivity.class,
                course(InteractionAfterDetailActivity.class)).setup().get();
        final RecyclerView review = activity.findViewById(R.id.rv_interaction_review);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two ended lessons in review and one in the outline: the course's three lessons,
                // split by whether they have ended.
                return review.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_interaction_outline_list)).getAdapter().getItemCount());
    }

    @Test
    public void afterPurchaseALiveLessonPlaysLiveAndGoesFullScreenInItsTemplatesPlayer() throws Exception {
        TvViewer.stopBackend(server);
        // Lesson 3012 started 120 s ago and ends in 3600 s on the schedule, so its live offset is
        // about 120 s.
        server = TvViewer.startBackend(TvViewer.dataWithLiveLesson(3012, 120, 3600));
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        Sessions.buy(server, "course-math-1");
        InteractionAfterDetailActivity activity = Robolectric.buildActivity(InteractionAfterDetailActivity.class,
                course(InteractionAfterDetailActivity.class)).setup().get();
        final PlayerView video = activity.findViewById(R.id.video_view);
        waitFor(() -> TvViewer.playing(video).endsWith("/media/3012/SD.mp4") && video.getPlayer().getPlaybackState() == Player.STATE_READY);
        // Gives the player 100 ms of app time; the position is then truncated to whole seconds.
        TvViewer.play(Duration.ofMillis(100));
        long at = video.getPlayer().getCurrentPosition() / 1000;
        // The upper bound leaves ten seconds for the test's own running time between writing the
        // schedule and reading the position; for example, 2.4 s later the position reads 122.
        assertTrue("at " + at, at >= 120 && at < 130);

        TvViewer.click(activity.findViewById(R.id.iv_interaction_detail_full_screen));
        ShadowActivity.IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OldInteractionPlayingFullScreenActivity.class.getName(), full.intent.getComponent().getClassName());
        // The extra key is spelled progamid as the page reads it; lookBack 0 marks the lesson as
        // live.
        assertEquals(3012, full.intent.getIntExtra("progamid", 0));
        assertEquals(0, full.intent.getIntExtra("lookBack", -1));
    }
}
