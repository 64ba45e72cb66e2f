/*
 * Robolectric tests of the user-centre activity, run against one loopback BackendServer that is
 * shared by every test in the class. The class setup starts the server and points the DataManager
 * and time-server URL properties at it before any test builds the page. Each test builds the
 * activity, usually with a FocusPos extra: 2 where it checks the history list, 1 where it checks
 * the courses. Replies come from a real HTTP server on other threads, so tests run the main looper
 * with idle() and poll until the UI has changed. After each test the viewer windows are closed,
 * and after the last one the server is stopped.
 */
package com.evrirex.ott.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.entity.mine.ListEntity;
import com.evrirex.ott.ui.activity.StartTest;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.ui.activity.fee.CartoonFeeActivity;
import com.evrirex.ott.ui.fragment.more.StuHistoryFragment;
import com.evrirex.ott.ui.fragment.more.adapter.StuHistoryAdapter;
import com.evrirex.ott.util.SpUtils;
import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The user centre, opened from the main screen for a stored user on its history tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreClassesAcitivityTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the JDK bind any free loopback port, and baseUrl() reports the port actually
        // chosen, so parallel runs do not collide.
        backend = BackendServer.start(0, "stubs/server/data.json");
        // Set before any test builds the page, so the app's requests go to the loopback server.
        System.setProperty(DataManager.SERVER_URL_PROPERTY, backend.baseUrl());
        System.setProperty("time.server.url", backend.baseUrl());
    }

    @After
    public void closeWindows() {
        // Runs after every test, including failed ones, so a window left open by one test does not
        // leak into the next.
        TvViewer.closeWindows();
    }

    @AfterClass
    public static void stopBackend() {
        // Only the DataManager URL is removed here.
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
        // time.server.url stays on loopback: the app's clock thread outlives the test
        backend.stop();
    }

    @Test
    public void showsTheUserAndTheHistoryTab() {
        // The test builds the page directly rather than through the main screen, so it runs the
        // DataManager setup itself.
        DataManager.getInstance().init(RuntimeEnvironment.getApplication()); // as the main screen has done
        // A stored user with an empty tel and three clovers: the assertions below expect the
        // nickname, "3", and the unbound-phone icon shown because tel is empty.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_info.cfg", "userInfo",
                "{\"user\":{\"uid\":\"10001\",\"nickname\":\"小学员10001\",\"tel\":\"\"},\"profile\":{\"fourLeafClover\":3}}");
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 2)).setup().get();
        // Runs the main-thread work the page posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("小学员10001", ((TextView) page.findViewById(R.id.tv_more_user_name)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_more_leaves_num)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_phone_unbound).getVisibility());
        assertTrue(page.findViewById(R.id.tv_more_my_history).isSelected());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof StuHistoryFragment);
    }

    @Test
    public void theClockThreadEndsWithThePage() throws Exception {
        // Snapshots the clock threads already alive, since earlier tests may have left some
        // running; the difference at 96 isolates this page's own thread.
        Set<Thread> clocks = StartTest.threads(MoreClassesAcitivity.TimeTickThread.class);
        ActivityController<MoreClassesAcitivity> page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 2)).setup();
        Set<Thread> clock = StartTest.threads(MoreClassesAcitivity.TimeTickThread.class);
        clock.removeAll(clocks);
        // Exactly one new clock thread per page.
        assertEquals(1, clock.size());
        // Drives the page through pause, stop and destroy; its thread should end after this.
        page.pause().stop().destroy();
        // Waits up to 3 seconds for the thread before checking it.
        for (Thread t : clock) t.join(3000);
        assertFalse("the clock's thread outlived the page", clock.iterator().next().isAlive());
    }

    @Test
    public void aUsersCoursesAndCollections() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sessions.logIn(app, backend);
        // One plan unlocks 4 series and 2 movies, which is why the course list is expected to hold
        // 6 items.
        Sessions.buy(backend, "vip-year"); // the series 101..104 and the movies 201, 203
        // A single favourite, 105, so the collection list below is expected to hold exactly 1
        // item.
        Sessions.send(h -> DataManager.getInstance().addFavorite(105, h));
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 1)).setup().get();

        RecyclerView courses = loaded(page, R.id.recycler_my_class);
        assertEquals(6, courses.getAdapter().getItemCount());
        // The first card is series 101, so the click opens the detail page with id 101.
        courses.getChildAt(0).performClick();
        Intent series = shadowOf(page).getNextStartedActivity();
        assertEquals(CartoonDetailActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(101, series.getIntExtra("id", -1));

        // Moving focus onto the collection tab is what switches the container to the collections;
        // no click is made.
        page.findViewById(R.id.tv_more_my_collection).requestFocus();
        RecyclerView collections = loaded(page, R.id.recycler_my_collection);
        assertEquals(1, collections.getAdapter().getItemCount());
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_container).isVisible());
    }

    @Test
    public void loggedOutTheHistoryIsTheLocalBookmarks() throws Exception {
        // A local bookmark for series 101, episode 1012, episode number 2. The user is not logged
        // in, so the history list is built from it and shows "已学到第2集".
        SpUtils.putString(RuntimeEnvironment.getApplication(), "book_mark_list.cfg", "bookMark",
                "[{\"id\":101,\"programId\":1012,\"title\":\"数学思维动画\",\"programTitle\":\"比大小\",\"num\":2}]");
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 2)).setup().get();

        RecyclerView history = loaded(page, R.id.recycler_history);
        assertEquals("已学到第2集", ((TextView) history.getChildAt(0).findViewById(R.id.tv_my_stu_num)).getText().toString());
        // The login button stays visible while no user is logged in.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_home_login).getVisibility());
        history.getChildAt(0).performClick();
        Intent series = shadowOf(page).getNextStartedActivity();
        assertEquals(101, series.getIntExtra("id", -1));
        // A bookmark click passes both the series id and the episode id.
        assertEquals(1012, series.getIntExtra("programId", -1));
    }

    @Test
    public void gradeLoginAndRenewButtons() {
        // Without a FocusPos extra, checking only the header buttons.
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class).setup().get();
        page.findViewById(R.id.tv_home_login).performClick();
        // The login page is told it was opened from this screen.
        assertEquals("moreClass", shadowOf(page).getNextStartedActivity().getStringExtra("source"));
        // Lets the first launch settle before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.tv_home_renew_vip).performClick();
        Intent renew = shadowOf(page).getNextStartedActivity();
        assertEquals(CartoonFeeActivity.class.getName(), renew.getComponent().getClassName());
        // The renew button opens the fee page with isTop "1".
        assertEquals("1", renew.getStringExtra("isTop"));
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.tv_home_grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grade picker is a framework android.app.DialogFragment, so it is found through
        // getFragmentManager, not the support manager used for the bind dialog; both use the tag
        // "redeemCode".
        android.app.DialogFragment grade = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("redeemCode");
        grade.getDialog().findViewById(R.id.tv_grade_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("五年级", ((TextView) page.findViewById(R.id.tv_home_grade)).getText().toString());
        // Passes if the dialog is gone or no longer showing after a grade is picked.
        assertFalse(grade.getDialog() != null && grade.getDialog().isShowing());
    }

    @Test
    public void bindingAPhoneHereShowsItAndKeepsTheGrade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sessions.logIn(app, backend);
        // A grade stored before binding; the last assertion checks that binding a phone does not
        // replace it.
        SpUtils.putString(app, "grade.cfg", "grade", "二年级");
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 1)).setup().get();
        page.findViewById(R.id.tv_more_bound_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog bind = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("redeemCode")).getDialog();
        ((EditText) bind.findViewById(R.id.et_bound_phone)).setText("13900139000");
        bind.findViewById(R.id.tv_send_valid).performClick();
        // The code request is sent off the main thread, so this polls up to 100 times at 50 ms
        // (about 5 seconds) until the server has recorded a code for the number.
        for (int i = 0; i < 100 && backend.phoneCode("13900139000") == null; i++) Thread.sleep(50);
        ((EditText) bind.findViewById(R.id.et_valid)).setText(backend.phoneCode("13900139000"));
        shadowOf(Looper.getMainLooper()).idle();
        bind.findViewById(R.id.bt_sure_bound).performClick();
        // Polls while idling the looper, so the bind reply's UI update can run on the main thread.
        for (int i = 0; i < 100 && page.findViewById(R.id.tv_more_phone).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("13900139000", ((TextView) page.findViewById(R.id.tv_more_phone)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.iv_phone_unbound).getVisibility());
        assertEquals("二年级", ((TextView) page.findViewById(R.id.tv_home_grade)).getText().toString());
    }

    @Test
    public void aHistoryCardReusedInALowerRowGoesUpInTheGrid() {
        Application app = RuntimeEnvironment.getApplication();
        List<ListEntity> items = new ArrayList<>();
        // Ten history entries with ids 0 to 9, each at episode 1.
        for (int i = 0; i < 10; i++) items.add(new ListEntity(i, i, "节目" + i, "", 1, ""));
        StuHistoryAdapter adapter = new StuHistoryAdapter(app, items);
        // A bare FrameLayout is enough as the parent for inflating one card.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(card, 3); // first row: up goes to the grade button
        adapter.onBindViewHolder(card, 8); // the same card recycled for the second row

        // The card had an up-focus target from its first-row binding; after rebinding at position
        // 8 it must be cleared, not left over.
        assertEquals(View.NO_ID, card.itemView.getNextFocusUpId());
    }

    @Test
    public void aCodeAnsweredAfterTheBindDialogClosedLetsItSendAgain() throws Exception {
        Sessions.logIn(RuntimeEnvironment.getApplication(), backend);
        MoreClassesAcitivity page = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 1)).setup().get();
        page.findViewById(R.id.tv_more_bound_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog bind = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("redeemCode")).getDialog();
        ((EditText) bind.findViewById(R.id.et_bound_phone)).setText("13900139001");
        // BackendServer builds every reply inside synchronized(this), so holding its monitor here
        // blocks the code request until the dialog has been closed by the back press.
        synchronized (backend) { // the server answers the code request only after the user has skipped binding
            bind.findViewById(R.id.tv_send_valid).performClick();
            bind.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the monitor is released, the delayed code reply arrives while the dialog is
        // closed.
        TvViewer.settle();
        Thread.sleep(500); // the user comes back a moment later
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.tv_more_bound_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bind = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("redeemCode")).getDialog();
        ((EditText) bind.findViewById(R.id.et_bound_phone)).setText("13900139001");
        TextView send = bind.findViewById(R.id.tv_send_valid);
        // Sends again for the same number in a new dialog; before any reply the button still reads
        // "发送验证码".
        send.performClick();
        for (int i = 0; i < 100 && send.getText().toString().equals("发送验证码"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Passes once the label has turned into digits followed by "s", meaning a second request
        // was allowed.
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+s")); // the countdown runs
    }

    @Test
    public void historyShownWhenAReloadFailsStillOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sessions.logIn(app, backend);
        // One played episode is synced to the server, so the history list that loads below has one
        // card for series 101.
        JSONArray played = new JSONArray().put(new JSONObject().put("id", 101).put("programId", 1012).put("num", 2));
        Sessions.send(h -> DataManager.getInstance().syncBookMarks(played, h));
        ActivityController<MoreClassesAcitivity> controller = Robolectric.buildActivity(MoreClassesAcitivity.class,
                new Intent().putExtra("FocusPos", 2)).setup();
        RecyclerView history = loaded(controller.get(), R.id.recycler_history);

        // A loopback address expected to refuse connections, so the reload on resume fails.
        System.setProperty(DataManager.SERVER_URL_PROPERTY, "http://127.0.0.1:9"); // the network is down
        // Init is run again after each change, so DataManager uses the changed URL.
        DataManager.getInstance().init(app);
        try {
            // Pausing and resuming makes the page reload while the server is unreachable.
            controller.pause().resume();
            TvViewer.settle();
        } finally {
            System.setProperty(DataManager.SERVER_URL_PROPERTY, backend.baseUrl());
            DataManager.getInstance().init(app);
        }
        // The card laid out before the failed reload must still open series 101.
        history.getChildAt(0).performClick();
        Intent series = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(101, series.getIntExtra("id", -1));
    }

    /** The list once its items are laid out (the server answers on loopback). */
    private static RecyclerView loaded(MoreClassesAcitivity page, int id) throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling the main looper and finding the view again each
        // time, because the list may only appear after its fragment is created and the server has
        // answered. It fails with "nothing listed" if no child has been laid out by then.
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || list.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = page.findViewById(id);
        }
        assertTrue("nothing listed", list != null && list.getChildCount() > 0);
        return list;
    }
}
