/*
 * Checks BaseActivity's setup contract under Robolectric. A subclass that names a layout has it
 * set before its hooks run, and the hooks run in a fixed order. A subclass that sets its own
 * content after super.onCreate still works, and the focus frame follows focus changes. Each test
 * builds its activity through setup() and inspects it right after.
 */
package com.evrirex.ott.ui.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.evrirex.ott.plugin.dangbei.R;
import com.open.androidtvwidget.bridge.OpenEffectBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Records each hook call. initViews notes whether the layout's confirm button can already be
     * found, which shows the content view was set before it ran.
     */
    public static class HookActivity extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_confirm;
        }

        @Override
        protected void initViews() {
            calls.add(findViewById(R.id.btn_dialog_confirm) != null ? "initViews(bound)" : "initViews");
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void registerDataManager() {
            calls.add("registerDataManager");
        }
    }

    /** Like WebviewLiveActivity: sets a window feature and its own content after super.onCreate. */
    public static class OwnContentActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // requestWindowFeature throws once content has been set, so this screen starts only if
            // super.onCreate set no content for a subclass that names no layout.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_loading);
        }
    }

    @Test
    public void setsTheLayoutThenRunsTheHooksInOrder() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        assertEquals(3, activity.calls.size());
        assertEquals("initViews(bound)", activity.calls.get(0));
        assertEquals("initData", activity.calls.get(1));
        assertEquals("registerDataManager", activity.calls.get(2));
        // The activity field holds the instance itself.
        assertSame(activity, activity.activity);
    }

    @Test
    public void leavesTheContentToAScreenWithNoLayoutId() {
        OwnContentActivity activity = Robolectric.buildActivity(OwnContentActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tv_loading));
    }

    @Test
    public void focusFrameFollowsTheFocus() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        activity.setEffectParams(R.drawable.exit_focus, 15, 15, 15, 15);
        final List<View> framed = new ArrayList<>();
        // The listener records each view the focus frame starts animating to.
        activity.effectBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
            @Override
            public void onAnimationStart(OpenEffectBridge bridge, View view, Animator animator) {
                framed.add(view);
            }

            @Override
            public void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animator) {
            }
        });
        View cancel = activity.findViewById(R.id.btn_dialog_cancel);
        View confirm = activity.findViewById(R.id.btn_dialog_confirm);
        // Focus moves to cancel and then to confirm. Idling runs the posted focus work, and the
        // last two frame animations must target those views in that order. The checks count from
        // the end, because setup may already have framed a view.
        cancel.requestFocus();
        confirm.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm, framed.get(framed.size() - 1));
        assertEquals(cancel, framed.get(framed.size() - 2));
    }
}
