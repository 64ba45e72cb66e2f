/*
 * Shows GradeSelectDialogFragment from a plain Activity, clicks grade entries, and collects what
 * it posts on the default EventBus through this test's own subscriber. Results are checked in two
 * places: the NamePair events received and the grade stored under grade.cfg. The second test picks
 * a grade, reopens the dialog, and picks the same grade again, expecting the dialog only to close.
 */
package com.evrirex.ott.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.evrirex.ott.event.NamePair;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The grade dialog in a host activity (logged out, so no server call): picking a grade stores it and posts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradeSelectDialogFragmentTest {
    /**
     * Each NamePair received is kept as first=second, so comparing one string checks the events
     * and their order.
     */
    private final List<String> posted = new ArrayList<>();
    private Activity host;

    @Subscribe
    public void onEvent(NamePair pair) {
        posted.add(pair.getFirst() + "=" + pair.getSecond());
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Registration needs the @Subscribe method above; tearDown unregisters, so the default bus
        // holds no test instance afterwards.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // the turn after the last click, on which ButterKnife's debouncer takes clicks again
        EventBus.getDefault().unregister(this);
    }

    private Dialog show() {
        GradeSelectDialogFragment dialog = GradeSelectDialogFragment.newInstance();
        dialog.show(host.getFragmentManager(), "grade");
        // Runs the show transaction now so getDialog is non-null; the idle after it lets anything
        // the dialog posts on showing run.
        host.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog();
    }

    @Test
    public void pickingAGradeStoresAndPostsIt() {
        Dialog dialog = show();
        // tv_grade_third is 三年级; the click both posts it and stores the same string under the key
        // grade.
        dialog.findViewById(R.id.tv_grade_third).performClick();

        assertEquals("[grade=三年级]", posted.toString());
        assertEquals("三年级", SpUtils.getString2(host, "grade.cfg", "grade"));
    }

    @Test
    public void smallClassIsSelectableAndPickingTheStoredGradeOnlyCloses() {
        // No grade is stored yet, so 小班 counts as a change and is posted.
        show().findViewById(R.id.tv_grade_small).performClick();
        assertEquals("[grade=小班]", posted.toString());

        Dialog again = show();
        // 小班 is now the stored grade, so picking it again must not post; the dialog closes once
        // the looper runs.
        again.findViewById(R.id.tv_grade_small).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[grade=小班]", posted.toString());
        assertFalse(again.isShowing());
    }
}
