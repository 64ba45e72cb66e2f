/*
 * Drives the app under Robolectric as a TV device would. It resolves the leanback launcher
 * activity, builds each started activity through an ActivityController, and keeps these in a stack
 * whose last entry is the screen in front. Each tick advances the main looper by the real time
 * gone by, then carries out pending starts and finishes, moves window focus to the front window,
 * records the current focus and draws a frame. settle and waitSeconds repeat ticks until the
 * screen stops changing or time runs out, press sends keys to the top focusable window, and report
 * prints the screen and writes a PNG. All app code runs through inApp, so once the app calls
 * System.exit every later call does nothing.
 */
package com.evrirex.ott.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's part for the start, on Robolectric: launches the app's launcher activity, keeps the activity stack
 * (starts, finishes, singleTask, results), lets the app's clock run with the real one, presses remote keys on the
 * window in front, and reports the screen (activity in front, focused view, texts, toasts) with a PNG screenshot.
 */
class TvHost {

    /** One entry of the activity stack, with the request code it was started for (-1: none). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * -1 for a plain start; manage hands the finished activity's result to the one below only
         * when this is zero or more.
         */
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * Its package manager resolves the launcher activity and launch modes, and its shadow lists
     * the toasts shown.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Main-thread work of the app runs only when this host idles or advances this looper.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    /**
     * Bottom first: the last entry is the activity in front. It is emptied when the app exits.
     */
    private final List<Entry> stack = new ArrayList<>();
    private final File shots;
    /**
     * How many toasts were already reported, so report prints a toast line only when a new one has
     * appeared since the last report.
     */
    private int toastsSeen;
    /**
     * Numbers the reports and their screenshot files, starting at 1.
     */
    private int step;
    /**
     * Set once the app calls System.exit; from then on inApp runs nothing and the waiting loops
     * stop.
     */
    private boolean exited;
    /**
     * Real time in nanoseconds of the previous tick; the next tick advances the looper by the
     * difference, so the app's clock keeps pace with the real one.
     */
    private long lastTick;
    /**
     * Reused while the front window keeps its size, and returned unchanged when no window is in
     * front.
     */
    private Bitmap frame;

    TvHost(File shots) {
        this.shots = shots;
        // Creates the screenshot directory and its parents if they are not there yet.
        shots.mkdirs();
        // Out of touch mode, views that are focusable but not focusable in touch mode can take
        // focus, as they do under a remote control.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Starts the activity the TV launcher starts (MAIN + LEANBACK_LAUNCHER of this package), and gives it up to 5 s
     * to show something. */
    void launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        // The manifest must declare a MAIN + LEANBACK_LAUNCHER activity in this package; otherwise
        // info is null and the next line fails.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // An explicit component lets start read the class name and launch mode from the intent.
        intent.setComponent(new ComponentName(app.getPackageName(), info.activityInfo.name));
        // The clock reference starts here, so the first tick advances the looper only by the time
        // since launch.
        lastTick = System.nanoTime();
        // Request code -1: nothing waits for a result from the launcher activity.
        inApp(() -> start(intent, -1));
        long from = System.nanoTime();
        // Settles at least once, then again while no text is visible, until 5 s of real time have
        // passed. Each settle can last up to 10 s, so the bound is checked only between settles.
        do {
            settle();
        } while (texts().isEmpty() && System.nanoTime() - from < 5_000_000_000L);
    }

    Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    boolean exited() {
        return exited;
    }

    /** Presses and releases one key on the window in front, then lets the app settle. */
    void press(int keyCode) {
        // The window is captured before the key, so the up goes to the same window even if the
        // down opened a dialog above it.
        View window = topWindow();
        if (window == null) return;
        // Both events share down time t, so they read as one press; the up carries its own later
        // event time.
        long t = SystemClock.uptimeMillis();
        inApp(() -> {
            dispatch(window, new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
            // dispatchInputEvent posts the event to the main looper, so idling delivers the down
            // and runs what it posted, such as a finish or a new window, before the window is
            // checked.
            main.idle();
            if (window.getViewRootImpl() == null) return; // the key closed its window: the up goes nowhere
            dispatch(window, new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
        });
        // Lets the starts, finishes and redraws the key caused take effect before the caller looks
        // at the screen.
        settle();
    }

    /** Lets seconds pass on the app's clock (and the real one, which the app's worker threads follow). */
    void waitSeconds(double seconds) {
        // Example: waitSeconds(1.5) stops 1.5e9 ns from now. Each pass ticks and then sleeps 20
        // ms, so the app's clock moves forward in steps of about 20 ms.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!exited && System.nanoTime() < end) {
            tick();
            sleep(20);
        }
        // The final settle can run past the end time, until the screen is steady.
        settle();
    }

    /** Runs the app until its screen has stayed the same for a while (its threads answer on loopback). */
    void settle() {
        // Ends when the signature has stayed equal for more than 0.7 s (checked every 50 ms),
        // after 10 s in all, or when the app exits. Example: a screen that changes at 0, 0.3 and 1
        // s and then stays the same ends the loop at about 1.75 s.
        long from = System.nanoTime();
        long stableFrom = from;
        String last = null;
        while (!exited && System.nanoTime() - from < 10_000_000_000L) {
            tick();
            String now = signature();
            if (!now.equals(last)) {
                last = now;
                stableFrom = System.nanoTime();
            } else if (System.nanoTime() - stableFrom > 700_000_000L) {
                break;
            }
            sleep(50);
        }
    }

    private String signature() {
        // A change in stack depth, window count, focused view or visible texts restarts settle's
        // steady period. Changes that touch none of these, such as images alone, do not count.
        return stack.size() + " " + windows().size() + " " + describe(focus()) + " " + texts();
    }

    /** Advances the app's clock by the real time gone by and runs what is due, then the starts and finishes. */
    private void tick() {
        long now = System.nanoTime();
        // Runs the messages that fall due within the real nanoseconds since the last tick, with
        // the looper's clock moved forward by that span.
        inApp(() -> main.idleFor(Duration.ofNanos(now - lastTick)));
        lastTick = now;
        // Then runs what is due right now, including messages that the previous step posted.
        inApp(main::idle);
        // Starts and finishes come first, so that focus, current focus and the frame all follow
        // the activity now in front. Each step is its own inApp, so an exit in one turns the rest
        // into no-ops.
        inApp(this::manage);
        inApp(this::focusTop);
        inApp(this::keepCurrentFocus);
        inApp(this::render);
    }

    /** Keeps the activity's current focus, as the device does: Robolectric's getCurrentFocus() answers what is set. */
    private void keepCurrentFocus() {
        // Reads the focus found in the decor view and stores it on the shadow, so
        // getCurrentFocus() returns it.
        if (front() != null) shadowOf(front()).setCurrentFocus(front().getWindow().getDecorView().findFocus());
    }

    /** Gives window focus to the window in front, as the window manager does, and takes it from the others. */
    private void focusTop() {
        View top = topWindow();
        boolean changed = false;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Only windows whose focus state differs from their top/not-top status, and which
            // still have a view root, get windowFocusChanged. If topWindow is null, every focused
            // window loses focus.
            if (window.hasWindowFocus() != (window == top) && window.getViewRootImpl() != null) {
                window.getViewRootImpl().windowFocusChanged(window == top);
                changed = true;
            }
        }
        // Runs the focus callbacks that windowFocusChanged posted.
        if (changed) main.idle();
    }

    /** Carries out the starts and finishes the app asked for. */
    private void manage() {
        ShadowActivity.IntentForResult next;
        // Starts each activity the front one asked for, in order. A start changes front(), so the
        // next request is read from the activity just started.
        while (front() != null && (next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            start(next.intent, next.requestCode);
        }
        // Walks from the top down, so removing index i does not shift entries still to be visited.
        // Only the top entry was resumed, so only it is paused before stop and destroy.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (!entry.controller.get().isFinishing()) continue;
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            if (top) entry.controller.pause();
            entry.controller.stop().destroy();
            if (top && front() != null) {
                ShadowActivity finished = shadowOf(entry.controller.get());
                if (entry.requestCode >= 0) {
                    // receiveResult passes the finished activity's result code and data to the
                    // activity now in front, matched by the intent it was started with.
                    shadowOf(front()).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
                }
                // The new top was stopped when it was covered, so it is restarted, resumed and
                // made the top resumed activity again. If the finished entry was not on top, no
                // other entry changes state.
                stack.get(stack.size() - 1).controller.restart().resume().topActivityResumed(true);
            }
        }
    }

    /**
     * With singleTask, an existing instance of the same class (compared by exact class name) has
     * every entry above it destroyed. It then gets restart, onNewIntent and resume instead of a
     * second instance being created; its entry keeps its original intent and request code.
     * Example: [Main, Detail, Fee] plus a singleTask start of Main leaves [Main], and Main
     * receives the new intent. Otherwise the current top is paused before the new activity is set
     * up and stopped after, the order a device uses.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent, int requestCode) {
        String name = intent.getComponent().getClassName();
        if (launchMode(intent.getComponent()) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).controller.get().getClass().getName().equals(name)) {
                    while (stack.size() > i + 1) {
                        Entry above = stack.remove(stack.size() - 1);
                        if (stack.size() == i + 1) above.controller.pause();
                        above.controller.stop().destroy();
                    }
                    stack.get(i).controller.restart().newIntent(intent).resume().topActivityResumed(true);
                    return;
                }
            }
        }
        Activity below = front();
        if (below != null) stack.get(stack.size() - 1).controller.pause();
        Class<? extends Activity> type;
        try {
            // The class must be an Activity; a missing class becomes an IllegalStateException that
            // names it.
            type = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + name, e);
        }
        ActivityController controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) stack.get(stack.size() - 1).controller.stop();
        stack.add(new Entry(controller, intent, requestCode));
    }

    private int launchMode(ComponentName component) {
        try {
            // Read from the manifest; a component that is not declared there ends the run with an
            // IllegalStateException.
            return app.getPackageManager().getActivityInfo(component, 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("not in the manifest: " + component.getClassName(), e);
        }
    }

    private static void dispatch(View window, KeyEvent event) {
        // The event is posted to the view root's handler, so it takes the same input path as a
        // device key and is handled only when the main looper runs.
        window.getViewRootImpl().dispatchInputEvent(event);
    }

    /** Runs app code; a System.exit from it ends the app (the process a TV would kill), not this host. */
    private void inApp(Runnable action) {
        // After an exit every call is a no-op, so a test can go on calling the host without
        // touching torn-down activities.
        if (exited) return;
        SecurityManager previous = System.getSecurityManager();
        // Only while the action runs, checkExit turns System.exit into AppExit, and the empty
        // checkPermission overrides let every other check pass. The previous manager is restored
        // in finally, even when the action throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new AppExit(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // An AppExit may reach here wrapped as the cause of another exception, so the whole
            // cause chain is searched. Any other exception goes on to the test.
            AppExit exit = exitOf(e);
            if (exit == null) throw e;
            System.out.println("  the app called System.exit(" + exit.status + "): it has ended");
            exited = true;
            // Tears down the stack from the top, as when the process ends, so front() is null
            // afterwards and report prints that the app has ended.
            for (int i = stack.size() - 1; i >= 0; i--) {
                try {
                    stack.get(i).controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already paused or stopped
                }
            }
            stack.clear();
        } finally {
            System.setSecurityManager(previous);
        }
    }

    private static AppExit exitOf(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof AppExit) return (AppExit) t;
        }
        return null;
    }

    /**
     * A SecurityException is unchecked, so checkExit can throw it straight out of System.exit; it
     * carries the status for the printed line.
     */
    private static class AppExit extends SecurityException {
        final int status;

        AppExit(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /** The windows of the activity in front: its own, then its dialogs' (which carry its token) in the order shown. */
    List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity front = front();
        if (front == null) return out;
        View decor = front.getWindow().getDecorView();
        // Dialog windows share this token, which is how they are told apart from other activities'
        // windows. When the token is null only the decor is listed.
        Object token = front.getWindow().getAttributes().token;
        out.add(decor);
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Only visible windows with WindowManager.LayoutParams whose token is the activity's
            // count, in the order WindowManagerGlobal lists them.
            if (v != decor && v.getVisibility() == View.VISIBLE && token != null && lp instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) lp).token == token) {
                out.add(v);
            }
        }
        return out;
    }

    private View topWindow() {
        List<View> windows = windows();
        // Scans from the top down for the first window without FLAG_NOT_FOCUSABLE; a window whose
        // params are not WindowManager.LayoutParams counts as focusable. Example: a non-focusable
        // overlay above a dialog leaves the dialog as the top window.
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = windows.get(i).getLayoutParams();
            if (!(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return null;
    }

    /** The texts a viewer sees, in drawing order, from every window in front. */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) collectTexts(window, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            // Blank texts are dropped, and the rest are trimmed with newlines turned into spaces,
            // so each stays one entry in the one-line screen report. Example: " Play\nNow "
            // becomes "Play Now".
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    /** The focused view of the window in front. */
    View focus() {
        View window = topWindow();
        return window == null ? null : window.findFocus();
    }

    static String describe(View v) {
        // Example output: Button #btn_ok "OK". An id with no resource entry name falls back to its
        // number.
        if (v == null) return "(none)";
        StringBuilder s = new StringBuilder(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                s.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) s.append(" \"").append(((TextView) v).getText()).append('"');
        return s.toString();
    }

    /** Prints the state of the screen after a step and writes its screenshot. */
    void report(String what) {
        // Incremented before printing, so the first report is [1].
        step++;
        Activity front = front();
        System.out.println("[" + step + "] " + what);
        System.out.println("  activity: " + (front == null ? "(none: the app has ended)" : front.getClass().getName()));
        System.out.println("  focus:    " + describe(focus()));
        System.out.println("  screen:   " + String.join(" | ", texts()));
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // Prints only the latest toast, even if several new ones appeared since the previous
        // report.
        if (toasts.size() > toastsSeen) System.out.println("  toast:    " + ShadowToast.getTextOfLatestToast());
        toastsSeen = toasts.size();
        if (front != null) {
            // Example: step 3 with "press OK (again)" gives 03-press_OK_again_.png, since every
            // run of characters other than letters and digits becomes one underscore.
            File png = new File(shots, String.format("%02d-%s.png", step, what.replaceAll("[^A-Za-z0-9]+", "_")));
            // No screenshot is taken once the app has ended.
            shoot(png);
            System.out.println("  shot:     " + png.getPath());
        }
    }

    /** Writes the screen as a PNG. */
    void shoot(File png) {
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Renders a fresh frame instead of reusing the one from the last tick.
            render().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws a frame of the screen, as the display does: the windows in front, bottom first. Drawing also runs the
     * views' scroll animations (computeScroll), which on a device go on frame by frame. */
    private Bitmap render() {
        List<View> windows = windows();
        if (windows.isEmpty()) return frame;
        View screen = windows.get(0);
        // A window not yet laid out has width or height 0; at least 1 px keeps createBitmap from
        // rejecting the size.
        int width = Math.max(1, screen.getWidth());
        int height = Math.max(1, screen.getHeight());
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        // The bitmap is reused, so each frame starts from opaque black.
        canvas.drawColor(0xff000000);
        int[] at = new int[2];
        for (View window : windows) {
            ViewGroup.LayoutParams lp = window.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // Dims everything drawn so far with black at dimAmount as alpha. Example: 0.5
                // gives (int) 127.5 = 127, shifted to 0x7F000000.
                canvas.drawColor(((int) (((WindowManager.LayoutParams) lp).dimAmount * 255)) << 24);
            }
            // Each window is drawn at its own screen position; a centred dialog, for instance,
            // lands offset from the corner.
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return frame;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt status for the caller instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
