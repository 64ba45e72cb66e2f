/*
 * Stands between the tests and the app: it starts and stops a BackendServer and points the app's
 * DataManager at it, rewrites the data file to put a lesson on air now, signs in and buys through
 * the DataManager's own requests, and drives the main looper. Server replies come back on worker
 * threads. So waitFor, settle and play pump the looper, either in step with the real clock or
 * until no DataManager request thread remains, and click and press settle around each input.
 * startBackend and stopBackend are paired: stopBackend also closes activity windows, restores the
 * default time zone that dataWithLiveLesson changed, and clears the token and the server address.
 */
package com.evrirex.ott.ui.activity.detail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.util.SpUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ralveria.xesdatamanager.BaseDataManager;
import com.ralveria.xesdatamanager.DataManager;
import com.ralveria.xesdatamanager.ResponseHandler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/** The viewer's side for the page and player tests: the backend stand-in, signing in and buying as the app's own
 * screens would leave them, the remote, and what the player in a PlayerView is playing. */
public class TvViewer {

    /** Starts the backend stand-in on loopback and points the DataManager at it, signed out. */
    public static BackendServer startBackend(String dataFile) throws Exception {
        // Passes 0 as the port argument; the actual address is read back with baseUrl().
        BackendServer server = BackendServer.start(0, dataFile);
        // The address goes into a system property before init is called, and stopBackend clears it
        // again.
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
        DataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Clears the token, so each test starts signed out even if an earlier test signed in.
        DataManager.getInstance().setToken(null);
        return server;
    }

    /**
     * The stand-in's data with one lesson of course 301 running now on the schedule's clock (UTC+8, as on the TVs the
     * app is for: the test's default zone is set to it): started the given seconds ago, ending in the given seconds.
     * Lesson 3012 (template "1") also gets a choice question at 60 s (2 options, answer 1). A lesson is held within one
     * day on the schedule, so near midnight it starts at 00:00:00 or ends at 23:59:59 instead.
     */
    public static String dataWithLiveLesson(int lesson, int startedAgo, int endsIn) throws Exception {
        // Saved only on the first call, so a second call in the same test does not record GMT+8 as
        // the zone to restore; stopBackend restores it and resets the field.
        if (deviceZone == null) deviceZone = TimeZone.getDefault();
        // Set before the formatters are built, since SimpleDateFormat takes the default zone when
        // it is created, so every date and time here is on the schedule's clock.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("HH:mm:ss");
        String today = day.format(new Date(now));
        // day.parse(today) is today's midnight in GMT+8, and the start may not fall before it; for
        // example, at 00:01:00 with startedAgo 120 the start would be 23:59:00 the day before, so
        // it becomes 00:00:00.
        long start = Math.max(now - startedAgo * 1000L, day.parse(today).getTime());
        // 86399000 ms after midnight is 23:59:59; for example, at 23:30:00 with endsIn 3600 the
        // end is clamped to 23:59:59.
        long end = Math.min(now + endsIn * 1000L, day.parse(today).getTime() + 86399000L);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the first course's lessons are searched; every lesson with a matching id is
        // rescheduled, and the others keep their data.
        for (JsonElement l : data.getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonArray("lessons")) {
            JsonObject o = l.getAsJsonObject();
            if (o.get("id").getAsInt() != lesson) continue;
            o.addProperty("sDate", today);
            // Times are written as HH:mm:ss, so milliseconds are dropped.
            o.addProperty("sTime", time.format(new Date(start)));
            o.addProperty("eTime", time.format(new Date(end)));
        }
        // Always adds the question under key 3012, whichever lesson was moved; the data file must
        // already hold a questions object.
        data.getAsJsonObject("questions").add("3012", JsonParser.parseString("[{\"questionId\": 1, \"type\": 1, "
                + "\"title\": \"哪个是圆形\", \"image\": \"{base}/img/q3012-1.png\", \"optionsNum\": 2, \"okNum\": 1, "
                + "\"okNo\": \"1\", \"sSec\": 60, \"eSec\": 15, \"gift\": 1}]"));
        // The rewritten data goes to a temp file deleted when the JVM exits; its path is what
        // startBackend takes.
        File file = File.createTempFile("data-live", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * Null unless dataWithLiveLesson has run since the last stopBackend; otherwise it holds the
     * default zone from before the first change.
     */
    private static TimeZone deviceZone;

    public static void stopBackend(BackendServer server) {
        closeWindows();
        if (deviceZone != null) TimeZone.setDefault(deviceZone);
        deviceZone = null;
        server.stop();
        // Clears the address and the token, so nothing from this test's server carries into the
        // next test.
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
        DataManager.getInstance().setToken(null);
    }

    /** Closes the pages' windows the test left open, as when the viewer leaves the app. A reply still on its way or a
     * page's own animation thread then changes views that no window lays out any more; otherwise the main looper lays
     * them out while Robolectric sets up the next test, before that test's application exists. Dialogs are left to
     * the app, which dismisses them itself. */
    public static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View root : windows.getWindowViews()) { // a copy, so removing is safe
            // TYPE_BASE_APPLICATION marks an activity's main window; dialog windows have other
            // types and are left open.
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                // The true flag asks for immediate removal of the view.
                windows.removeView(root, true);
            }
        }
    }

    /** Signs in as the login screen leaves it: the token in the DataManager, the user and uid in the preferences. */
    public static String logIn() throws Exception {
        DataManager dm = DataManager.getInstance();
        // System.nanoTime is appended, so no two sign-ins send the same code.
        JSONObject login = send(h -> dm.loginByWechatCode("wx-" + System.nanoTime(), "1", h)).getJSONObject("body");
        dm.setToken(login.getString("token"));
        // The user details come from a second request made with the new token, and are stored as
        // JSON text.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "user_info.cfg", "userInfo",
                send(h -> dm.getUserInfo(h)).getJSONObject("body").toString());
        SpUtils.putString(RuntimeEnvironment.getApplication(), "uid.cfg", "uid", login.getString("uid"));
        // Returns the same uid that was written to uid.cfg.
        return login.getString("uid");
    }

    /** The signed-in user buys a product: the order the fee screen creates, then the payment only a test makes. */
    public static void buy(BackendServer server, String product) throws Exception {
        DataManager dm = DataManager.getInstance();
        // The order number from the create-order reply is marked paid directly on the server, so
        // no pay screen is involved.
        server.markPaid(send(h -> dm.createOrder(product, "", "", h)).getJSONObject("body").getString("orderNo"));
    }

    public static JSONObject send(Consumer<ResponseHandler> request) throws InterruptedException {
        return Sessions.send(request);
    }

    /** Runs the main looper, its clock going with the real one, until the condition holds; the server's answers
     * arrive on worker threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A ten-second limit; last is when the looper's clock was last advanced.
        long end = System.currentTimeMillis() + 10000, last = System.currentTimeMillis();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            // Advances the looper's clock by the real time since the previous round, at least 20
            // ms, so app timers keep pace with replies arriving in real time; for example, a check
            // that took 30 ms plus the 20 ms sleep advances the clock by 50 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, now - last)));
            last = now;
        }
    }

    /** Waits on the real clock until no request of the app's backend client is in flight, running the main looper
     * between, as the screen has settled before a viewer presses the next key. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        try {
            // Idling can start new requests, so waiting and idling repeat until none is in flight,
            // or until the shared 10 s deadline passes, which ends the wait without failing.
            do {
                while (requestInFlight() && System.currentTimeMillis() < end) Thread.sleep(5);
                shadowOf(Looper.getMainLooper()).idle();
            } while (requestInFlight() && System.currentTimeMillis() < end);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns as if settled.
            Thread.currentThread().interrupt();
        }
    }

    private static boolean requestInFlight() {
        // A request counts as in flight while any thread is running code in a nested or anonymous
        // class of BaseDataManager, whose names are the outer name followed by $.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(BaseDataManager.class.getName() + "$")) return true;
            }
        }
        return false;
    }

    /** Lets time pass on the app's clock (the players' stand-in runs on it), a second at a time, each once the
     * backend's replies due are in: the app's time passes faster than the server answers. */
    public static void play(Duration time) {
        // Settles before each step, so replies due by then are handled before app time moves; the
        // last step takes only the remainder, so 2500 ms runs as 1000, 1000 and 500, and 100 ms as
        // a single step.
        for (long left = time.toMillis(); left > 0; left -= 1000) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
        }
    }

    /** OK on a view, then the main looper runs until the screen has settled (as between two presses: ButterKnife's
     * click debouncer re-arms on it). */
    public static void click(View view) {
        // Settling afterwards also waits out any request the click started.
        view.performClick();
        settle();
    }

    /** Presses and releases a key of the remote on the activity's window, once the screen has settled. Robolectric's
     * Activity.getCurrentFocus() answers only what a test set, so it is first set to the window's focused view, as on
     * a device. */
    public static void press(Activity activity, int keyCode) {
        settle();
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        // A single uptime stamp is used as both the down time and the event time of both events.
        long t = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, keyCode, 0));
        // The looper runs between down and up, so anything posted by the down event is handled
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address the player of the view was last prepared with, "" without a player. */
    public static String playing(PlayerView view) throws Exception {
        // A player of any other type, or no player, counts as nothing playing.
        if (!(view.getPlayer() instanceof SimpleExoPlayer)) return "";
        // Reads SimpleExoPlayer's private mediaSource field by reflection; a null field gives the
        // empty string.
        Field source = SimpleExoPlayer.class.getDeclaredField("mediaSource");
        source.setAccessible(true);
        MediaSource media = (MediaSource) source.get(view.getPlayer());
        return media == null ? "" : media.getUri().toString();
    }
}
