/*
 * Tests FilterClassesActivity in Robolectric against a local BackendServer; setUp opens the screen
 * with grade 一年级 for every test, and tearDown stops the server. The first test walks the filter
 * states: an edition narrows the summary counts and hides its row, OK on that tag widens them
 * again, the first Back clears the grade as well, and a second Back closes. The second test checks
 * which detail screen and id each result list opens. Each check goes through waitFor, because
 * results arrive off the main thread.
 */
package com.evrirex.ott.ui.activity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/** The older course filter (the copy of FilterMoreActivity) against the backend stand-in, opened with a grade as its recommend tab opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FilterClassesActivityTest {
    private BackendServer server;
    private FilterClassesActivity activity;
    /**
     * The summary line whose counts every wait compares against.
     */
    private TextView resultNum;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
        // Because a grade is given, the grade row starts hidden and the grade starts as a tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterClassesActivity.class).putExtra("grade", "一年级");
        activity = Robolectric.buildActivity(FilterClassesActivity.class, intent).setup().get();
        resultNum = activity.findViewById(R.id.tv_filter_result_num);
    }

    @After
    public void tearDown() {
        TvViewer.stopBackend(server);
    }

    @Test
    public void anEditionNarrowsOkOnItsTagWidensAgainAndBackClearsThenCloses() throws Exception {
        final RecyclerView editions = activity.findViewById(R.id.rv_filter_editions);
        final RecyclerView tags = activity.findViewById(R.id.rv_filter_tag_result);
        // Grade-only counts are 2 courses and 3 cartoons; the editions row needs a second child
        // because index 1 is clicked next.
        waitFor(() -> "已为您筛选2门互动课，推荐3门卡通课".equals(resultNum.getText().toString()) && editions.getChildCount() > 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_filter_grades).getVisibility());

        assertEquals("人教版", ((TextView) editions.getChildAt(1)).getText().toString());
        editions.getChildAt(1).performClick();
        // Two tags means the grade plus the chosen edition, and the counts drop to 1 and 2.
        waitFor(() -> "已为您筛选1门互动课，推荐2门卡通课".equals(resultNum.getText().toString()) && tags.getChildCount() == 2);
        assertEquals(View.GONE, editions.getVisibility());

        // Tag 1 is the edition just added; removing it brings back the grade-only counts and shows
        // the editions row again.
        tags.getChildAt(1).performClick();
        waitFor(() -> "已为您筛选2门互动课，推荐3门卡通课".equals(resultNum.getText().toString()));
        assertEquals(View.VISIBLE, editions.getVisibility());

        // The first Back is consumed and clears the remaining grade, so the counts widen to 3 and
        // 5 and the grade row returns instead of the screen closing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> "已为您筛选3门互动课，推荐5门卡通课".equals(resultNum.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_filter_grades).getVisibility());
        assertFalse(activity.isFinishing());

        // With no filter left, Back finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOnACourseOpensTheCoursePageAndOnACartoonTheSeriesPage() throws Exception {
        final RecyclerView courses = activity.findViewById(R.id.rv_filter_interaction);
        final RecyclerView cartoons = activity.findViewById(R.id.rv_filter_cartoon);
        // Two courses and three cartoons, the same as the grade-only counts in the summary.
        waitFor(() -> courses.getChildCount() == 2 && cartoons.getChildCount() == 3);

        courses.getChildAt(1).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractionDetailActivity.class.getName(), course.getComponent().getClassName());
        // Course child 1 is id 302; cartoon child 0, checked below, is id 101.
        assertEquals(302, course.getIntExtra("id", 0));
        cartoons.getChildAt(0).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(101, series.getIntExtra("id", 0));
    }

    /** Runs the main looper until the condition holds; the server's answers arrive on worker threads. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to ten seconds, sleeping 20 ms and idling the main looper on each pass.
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
