/*
 * Drives InteractionSelectActivity under Robolectric against a BackendServer that is started from
 * the stub data file before each test and stopped after it. Each test first stores a grade under
 * the grade.cfg preferences, because that grade decides which courses the list shows. The list
 * fills in asynchronously, so the tests poll with waitFor before they click or assert. The cases
 * are a grade with two courses, a grade with none, and a grade that changes while the activity is
 * paused.
 */
package com.evrirex.ott.ui.activity.selectcenter;

import static com.evrirex.ott.ui.activity.detail.CartoonDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrirex.backend.BackendServer;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** The interactive-course selection against the backend stand-in: the courses of the user's grade, OK opens one. */
@RunWith(RobolectricTestRunner.class)
public class InteractionSelectActivityTest {
    /**
     * Recreated for every test by setUp, so no test sees another's server.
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

    @Test
    public void listsTheGradesCoursesAndOpensOne() throws Exception {
        // Stored before the activity is built, since setup() runs it through onResume and the
        // course request goes out on that path; 一年级 has two courses in the stub data.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "grade.cfg", "grade", "一年级");
        // The code extra must come back unchanged on the intent that opens the detail page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractionSelectActivity.class).putExtra("code", "c1");
        InteractionSelectActivity activity = Robolectric.buildActivity(InteractionSelectActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_interaction);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are checked because the adapter can report two items before the
                // RecyclerView has laid out the child views that getChildAt clicks below.
                return list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2;
            }
        });
        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity returns what the click asked for.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractionDetailActivity.class.getName(), started.getComponent().getClassName());
        // 301 is the id of the first course of 一年级 in the stub data, passed on as the id extra.
        assertEquals(301, started.getIntExtra("id", 0));
        assertEquals("c1", started.getStringExtra("code"));
    }

    @Test
    public void aGradeWithoutCoursesShowsTheNoDataView() throws Exception {
        // 六年级 has no courses in the stub data, and this intent carries no code extra.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "grade.cfg", "grade", "六年级");
        InteractionSelectActivity activity = Robolectric.buildActivity(InteractionSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionSelectActivity.class)).setup().get();
        final View noData = activity.findViewById(R.id.ll_no_data);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        });
        // The empty adapter confirms that the request returned no rows, not merely that the empty
        // view was shown.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_interaction)).getAdapter().getItemCount());
    }

    @Test
    public void coursesOfAGradeChosenMeanwhileReplaceTheNoDataViewOnReturn() throws Exception {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "grade.cfg", "grade", "六年级");
        ActivityController<InteractionSelectActivity> controller = Robolectric.buildActivity(InteractionSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InteractionSelectActivity.class)).setup();
        final View noData = controller.get().findViewById(R.id.ll_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // The grade changes while the activity still shows the empty view; the pause and resume
        // that follow make it read the grade again.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "grade.cfg", "grade", "一年级");
        controller.pause().resume();
        final RecyclerView list = controller.get().findViewById(R.id.rv_interaction);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // noData was looked up before the resume, and the controller keeps the same activity, so
        // this is the live view hidden by the reload.
        assertEquals(View.GONE, noData.getVisibility());
    }
}
