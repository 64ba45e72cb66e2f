/*
 * Checks BaseFragment's lifecycle through a subclass that records which template methods run and
 * in what order. The fragment is added while hidden, and then its user-visible hint is toggled.
 * View setup runs once on creation, data loading waits until the page is first shown and runs only
 * then, and initData is repeated on every later showing.
 */
package com.evrirex.ott.ui.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evrirex.ott.plugin.dangbei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Public and static so the fragment manager can instantiate it; each override appends its name
     * to calls, so one string compare checks both which methods ran and their order.
     */
    public static class PageFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();
        View viewSeen;

        @Override
        public int getLayoutId() {
            // Any layout with a known child would do; btn_dialog_confirm is checked to prove that
            // initView received the inflated view.
            return R.layout.dialog_confirm;
        }

        @Override
        protected void initView(View view) {
            viewSeen = view;
            calls.add("initView");
        }

        @Override
        protected void initListener() {
            calls.add("initListener");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void loadData() {
            calls.add("loadData");
        }
    }

    @Test
    public void loadsOncePageIsShownAndPreparesEachTime() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment page = new PageFragment();
        // Hidden before the commit, so adding the fragment must not trigger loading.
        page.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertNotNull(page.viewSeen.findViewById(R.id.btn_dialog_confirm));
        assertSame(activity, page.context);
        assertEquals("[initView, initListener]", page.calls.toString());

        page.setUserVisibleHint(true);
        // Becoming visible for the first time runs initData and then loadData.
        assertEquals("[initView, initListener, initData, loadData]", page.calls.toString());

        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        // Hiding and showing again repeats only initData; loadData stays at its single call.
        assertEquals("[initView, initListener, initData, loadData, initData]", page.calls.toString());
    }
}
