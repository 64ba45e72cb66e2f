package com.open.androidtvwidget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.open.androidtvwidget.adapter.BaseTabTitleAdapter;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.leanback.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.OpenTabHost;
import com.open.androidtvwidget.view.TextViewWithTTF;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class H6SmokeTest {
    @Test
    public void smoke() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        OpenTabHost host = new OpenTabHost(a);
        root.addView(host);
        final RecyclerViewTV rv = new RecyclerViewTV(a);
        rv.setLayoutManager(new LinearLayoutManagerTV(a));
        ((LinearLayoutManagerTV) rv.getLayoutManager()).setOrientation(LinearLayoutManagerTV.HORIZONTAL);
        root.addView(rv, new LinearLayout.LayoutParams(600, 100));
        FrameLayout frame = new FrameLayout(a);
        frame.addView(root);
        MainUpView up = new MainUpView(a);
        frame.addView(up, new FrameLayout.LayoutParams(-1, -1));
        a.setContentView(frame);
        final List<String> log = new ArrayList<>();
        host.setOnTabSelectListener((t, v, i) -> log.add("tab" + i));
        host.setAdapter(new BaseTabTitleAdapter() {
            public int getCount() { return 3; }
            public View getView(int p, View c, ViewGroup parent) { TextViewWithTTF t = new TextViewWithTTF(a); t.setText("T" + p); return t; }
        });
        rv.setSelectedItemAtCentered(true);
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) { TextView v = new TextView(a); v.setFocusable(true); v.setLayoutParams(new RecyclerView.LayoutParams(150, 100)); return new RecyclerView.ViewHolder(v) {}; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { ((TextView) h.itemView).setText("I" + p); }
            public int getItemCount() { return 20; }
        });
        rv.setOnItemClickListener((p, v, i) -> log.add("click" + i));
        rv.setOnItemListener(new RecyclerViewTV.OnItemListener() {
            public void onItemPreSelected(RecyclerViewTV p, View v, int i) { log.add("pre" + i); }
            public void onItemSelected(RecyclerViewTV p, View v, int i) { log.add("sel" + i); }
            public void onReviseFocusFollow(RecyclerViewTV p, View v, int i) { log.add("rev" + i); }
        });
        OpenEffectBridge b = up.getEffectBridge();
        b.setUpRectDrawable(new ColorDrawable(0xffff0000));
        b.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
            public void onAnimationStart(OpenEffectBridge br, View v, android.animation.Animator an) { log.add("aStart"); }
            public void onAnimationEnd(OpenEffectBridge br, View v, android.animation.Animator an) { log.add("aEnd"); }
        });
        a.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((o, n) -> up.setFocusView(n, o, 1.1f));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowLooper.idleMainLooper();
        System.out.println("touch " + host.isInTouchMode() + " req " + host.getTitleViewIndexAt(0).requestFocus());
        ShadowLooper.idleMainLooper();
        System.out.println("focus0 " + a.getCurrentFocus() + " " + host.getTitleViewIndexAt(0).isFocused() + " " + frame.findFocus() + " " + a.getWindow().getDecorView().findFocus() + " " + frame.getParent()+ " log " + log);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(host.getTitleViewIdAt(2), a.getCurrentFocus());
        press(a, KeyEvent.KEYCODE_DPAD_DOWN);
        System.out.println("focus after down: " + a.getCurrentFocus() + " " + ((TextView) a.getCurrentFocus()).getText());
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_CENTER);
        View f = a.getCurrentFocus();
        System.out.println("focus: " + ((TextView) f).getText() + " left=" + f.getLeft() + " scale=" + f.getScaleX());
        System.out.println(log);
        assertTrue(log.contains("tab2"));
        assertTrue(log.stream().anyMatch(s -> s.startsWith("click")));
        assertTrue(log.contains("aEnd"));
    }

    private static void press(Activity a, int key) {
        try {
            Object root = a.getWindow().getDecorView().getClass().getMethod("getViewRootImpl").invoke(a.getWindow().getDecorView());
            java.lang.reflect.Method m = root.getClass().getMethod("dispatchInputEvent", android.view.InputEvent.class);
            long t = android.os.SystemClock.uptimeMillis();
            m.invoke(root, new KeyEvent(t, t, KeyEvent.ACTION_DOWN, key, 0));
            ShadowLooper.idleMainLooper();
            m.invoke(root, new KeyEvent(t, t, KeyEvent.ACTION_UP, key, 0));
        } catch (Exception e) { throw new RuntimeException(e); }
        ShadowLooper.idleMainLooper();
        System.out.println("after key " + key + ": " + a.getCurrentFocus());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }
}
