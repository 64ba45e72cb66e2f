/*
 * Checks FilterMoreActivity in Robolectric against a local BackendServer that is restarted for
 * every test. Each test calls open, which launches the screen with grade 一年级 and waits through
 * TvViewer.waitFor until the summary shows the grade-only counts and the subject, edition and
 * result rows hold children, so later clicks and focus moves land on bound views. Courses and
 * cartoons share one grid, rv_filter_cartoon, with a title row before each group, so adapter
 * positions count those titles too. The tests cover choosing and clearing filters with OK and
 * Back, opening results, and D-pad focus moves sent with TvViewer.press and advanced with
 * TvViewer.play.
 */
package com.evrirex.ott.ui.activity.filter;

import static com.evrirex.ott.ui.activity.detail.TvViewer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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

import java.time.Duration;

/** The course filter against the backend stand-in, opened as the recommend tab opens it (extra "grade"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class FilterMoreActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        TvViewer.stopBackend(server);
    }

    @Test
    public void theGivenGradeFiltersAnOptionNarrowsAndBackClearsThenCloses() throws Exception {
        final FilterMoreActivity activity = open();
        final TextView resultNum = activity.findViewById(R.id.tv_filter_result_num);
        final RecyclerView subjects = activity.findViewById(R.id.rv_filter_subjects);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_filter_grades).getVisibility());
        // 1 + 2 + 1 + 3 is the courses title, two courses, the cartoons title and three cartoons,
        // which matches the initial 2 and 3 in the summary.
        assertEquals(1 + 2 + 1 + 3, ((RecyclerView) activity.findViewById(R.id.rv_filter_cartoon)).getAdapter().getItemCount());

        assertEquals("数学", ((TextView) subjects.getChildAt(1)).getText().toString());
        // Choosing subject 1 narrows the result to 1 course and 1 cartoon and hides the subjects
        // row.
        subjects.getChildAt(1).performClick();
        waitFor(() -> "已为您筛选1门互动课，推荐1门卡通课".equals(resultNum.getText().toString()));
        assertEquals(View.GONE, subjects.getVisibility());

        // Back is consumed and clears every filter, including the grade from the intent, so the
        // counts go to 3 and 5 rather than the screen closing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> "已为您筛选3门互动课，推荐5门卡通课".equals(resultNum.getText().toString()));
        assertEquals(View.VISIBLE, subjects.getVisibility());
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOnATagRemovesItAndOkOnAResultOpensTheCourseOrSeriesPage() throws Exception {
        final FilterMoreActivity activity = open();
        final TextView resultNum = activity.findViewById(R.id.tv_filter_result_num);
        final RecyclerView tags = activity.findViewById(R.id.rv_filter_tag_result);
        final RecyclerView editions = activity.findViewById(R.id.rv_filter_editions);
        assertEquals("人教版", ((TextView) editions.getChildAt(1)).getText().toString());

        // At first only the grade is a tag, so OK on tag 0 leaves no tags and shows the grade row
        // again.
        tags.getChildAt(0).performClick();
        waitFor(() -> "已为您筛选3门互动课，推荐5门卡通课".equals(resultNum.getText().toString()));
        assertEquals(0, tags.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_filter_grades).getVisibility());

        // the grid: [courses title][301, 302, 303][cartoons title][101 .. 105]
        final RecyclerView results = activity.findViewById(R.id.rv_filter_cartoon);
        // Position 2 is the second course, 302; the wait covers the grid rebinding after the
        // filter change.
        waitFor(() -> results.findViewHolderForAdapterPosition(2) != null);
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractionDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(302, course.getIntExtra("id", 0));
        // Position 5 is the first cartoon: 0 title, 1–3 courses, 4 title, 5 id 101. It may be
        // off-screen, so scroll to it before looking it up.
        results.scrollToPosition(5);
        waitFor(() -> results.findViewHolderForAdapterPosition(5) != null);
        results.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(101, series.getIntExtra("id", 0));
    }

    @Test
    public void downFromAnOptionRowHidesTheWholeTopAndTwoUpsReachAnEditionToChoose() throws Exception {
        final FilterMoreActivity activity = open();
        final RecyclerView subjects = activity.findViewById(R.id.rv_filter_subjects);
        final RecyclerView results = activity.findViewById(R.id.rv_filter_cartoon);
        // Focus starts on the first subject option.
        subjects.getChildAt(0).requestFocus();

        TvViewer.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        TvViewer.play(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_interaction_top).getVisibility());
        assertFalse(activity.findViewById(R.id.rv_filter_tag_result).isShown());
        // Down from an option row collapses the top area and hides the tag row, and focus lands on
        // position 1, the first course, skipping the title row.
        assertTrue(results.findViewHolderForAdapterPosition(1).itemView.hasFocus());

        TvViewer.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        TvViewer.play(Duration.ofSeconds(1));
        TvViewer.press(activity, KeyEvent.KEYCODE_DPAD_UP);
        TvViewer.play(Duration.ofSeconds(1));
        RecyclerView editions = activity.findViewById(R.id.rv_filter_editions);
        // Two Up presses from the grid are expected to leave focus in the editions row; the
        // focused option's text is kept for comparison with the new tag.
        assertTrue(editions.hasFocus());
        String edition = ((TextView) editions.findFocus()).getText().toString();
        TvViewer.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        RecyclerView tags = activity.findViewById(R.id.rv_filter_tag_result);
        // Choosing the focused edition adds a second tag after the grade tag, so it is child 1.
        waitFor(() -> tags.getAdapter().getItemCount() == 2);
        assertEquals(edition, ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** Opens the filter as the recommend tab does (grade 一年级) and waits until its first results and the option
     * rows are laid out. */
    private static FilterMoreActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterMoreActivity.class).putExtra("grade", "一年级");
        final FilterMoreActivity activity = Robolectric.buildActivity(FilterMoreActivity.class, intent).setup().get();
        final TextView resultNum = activity.findViewById(R.id.tv_filter_result_num);
        final RecyclerView subjects = activity.findViewById(R.id.rv_filter_subjects);
        final RecyclerView editions = activity.findViewById(R.id.rv_filter_editions);
        final RecyclerView results = activity.findViewById(R.id.rv_filter_cartoon);
        // A bound holder at position 1 means the first course cell exists, which the focus test
        // needs as its Down target.
        waitFor(() -> "已为您筛选2门互动课，推荐3门卡通课".equals(resultNum.getText().toString()) && subjects.getChildCount() > 1
                && editions.getChildCount() > 1 && results.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }
}
