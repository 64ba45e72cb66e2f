/*
 * Hosts each home-screen tab fragment in a bare FragmentActivity under Robolectric, with a
 * BackendServer started from the stub data. It clicks tiles and checks which activity each would
 * start, and with which extras. Portals arrive asynchronously in real time (the loops sleep
 * between looper idles), so a test cannot know when tiles are bound. For that reason assertOpens
 * keeps clicking until a start is recorded, while opened clicks once on a page already known to be
 * loaded and then waits for a start that may follow a server reply. Login state, set through
 * Sessions or DataManager's token, decides which target a course or movie tile picks.
 */
package com.evrirex.ott.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;
import com.evrirex.ott.plugin.dangbei.R;
import com.evrirex.ott.ui.activity.LoginActivity;
import com.evrirex.ott.ui.activity.detail.CartoonDetailActivity;
import com.evrirex.ott.ui.activity.detail.InteractionDetailActivity;
import com.evrirex.ott.ui.activity.detail.TvViewer;
import com.evrirex.ott.ui.activity.filter.FilterMoreActivity;
import com.evrirex.ott.ui.activity.mine.MoreClassesAcitivity;
import com.evrirex.ott.ui.activity.player.CartoonPlayingFullScreenActivity;
import com.evrirex.ott.ui.activity.selectcenter.InteractionSelectActivity;
import com.evrirex.ott.ui.activity.webview.WebviewLiveActivity;
import com.evrirex.ott.ui.fragment.chinese.ChineseFragment;
import com.evrirex.ott.ui.fragment.english.EnglishFragment;
import com.evrirex.ott.ui.fragment.freezone.FreeZoneFragment;
import com.evrirex.ott.ui.fragment.math.MathFragment;
import com.evrirex.ott.ui.fragment.qiyiguo.NewQiYiGuoFragment;
import com.evrirex.ott.ui.fragment.recommend.NewRecommendFragment;
import com.evrirex.ott.ui.fragment.science.ScienceFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralveria.xesdatamanager.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The home screen's tab pages against the backend stand-in: each loads its portal, and OK on its first tile opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabFragmentsTest {
    /**
     * Two tests replace it with a server started on trimmed data; tearDown stops whichever one is
     * current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvViewer.startBackend("stubs/server/data.json");
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // the turn after the last click, on which ButterKnife's debouncer takes clicks again
        TvViewer.stopBackend(server); // signed out again too: the DataManager outlives the test
    }

    @Test
    public void eachTabOpensItsFirstTile() throws Exception {
        // top-1 of portal-xtj-1nj, -sx-1nj, -yy-1nj, -yw-1nj, -kx, -mf is a series; of portal-jpdh a movie, which needs a login
        assertOpens(NewRecommendFragment.newInstance(), R.id.item_recommend0, CartoonDetailActivity.class, 101);
        assertOpens(MathFragment.newInstance(), R.id.item_math0, CartoonDetailActivity.class, 101);
        assertOpens(EnglishFragment.newInstance(), R.id.item_english0, CartoonDetailActivity.class, 102);
        assertOpens(ChineseFragment.newInstance(), R.id.item_chinese0, CartoonDetailActivity.class, 103);
        assertOpens(ScienceFragment.newInstance(), R.id.item_science0, CartoonDetailActivity.class, 104);
        // The free-zone tab also tags its detail intent with from=free.
        Intent free = assertOpens(FreeZoneFragment.newInstance(), R.id.item_freezone0, CartoonDetailActivity.class, 105);
        assertEquals("free", free.getStringExtra("from"));
        // -1 is assertOpens's default for a missing id, and the login intent carries none.
        Intent login = assertOpens(NewQiYiGuoFragment.newInstance(), R.id.item_qiyiguo0, LoginActivity.class, -1);
        assertEquals("qiyiguo", login.getStringExtra("source"));
    }

    @Test
    public void recommendTilesActByTheirType() throws Exception {
        // The token is cleared before the page loads, so the course and movie tiles below take
        // their logged-out branches.
        DataManager.getInstance().setToken(null); // logged out
        // portal-xtj-1nj: top-2 course 301, top-3 movie 201, top-4 link course-center, top-5 history, top-9 free movie 202,
        // top-10 tag 数学, top-15 link my-course
        FragmentActivity host = host(NewRecommendFragment.newInstance());
        // Tile ids count from 0 and portal slots from 1: item_recommend4 is top-5 (history) and
        // opens MoreClassesAcitivity at FocusPos 2, while item_recommend14, top-15 (my-course),
        // opens it at FocusPos 1. assertOpens comes first to wait for the portal; the later tiles
        // use opened, because the page is bound by then.
        assertEquals(2, assertOpens(host, R.id.item_recommend4, MoreClassesAcitivity.class).getIntExtra("FocusPos", 0));
        assertEquals(1, opened(host, R.id.item_recommend14, MoreClassesAcitivity.class).getIntExtra("FocusPos", 0));
        // top-4 links to the course centre, and the portal code travels in the extra named genral.
        assertEquals("portal-xtj-1nj", opened(host, R.id.item_recommend3, InteractionSelectActivity.class).getStringExtra("genral"));
        // top-10 is a tag tile: it opens the filter with its subject and the grade 一年级.
        Intent filter = opened(host, R.id.item_recommend9, FilterMoreActivity.class);
        assertEquals("数学", filter.getStringExtra("subject"));
        assertEquals("一年级", filter.getStringExtra("grade"));
        // A course tile clicked while logged out asks for a login and marks the source as sync.
        assertEquals("sync", opened(host, R.id.item_recommend1, LoginActivity.class).getStringExtra("source"));
        // A movie tile still plays while logged out, as a trial: valid is 0, and the play URL is
        // the server's SD file for programme 201.
        Intent trial = opened(host, R.id.item_recommend2, CartoonPlayingFullScreenActivity.class); // -2: not logged in
        assertEquals("0", trial.getStringExtra("valid"));
        assertEquals(201, trial.getIntExtra("progamId", -1));
        assertEquals(server.baseUrl() + "/media/201/SD.mp4", trial.getStringExtra("curPlayUrl"));
        // top-9 is a free movie, so it plays with valid 1 even without a login.
        assertEquals("1", opened(host, R.id.item_recommend8, CartoonPlayingFullScreenActivity.class).getStringExtra("valid"));
    }

    @Test
    public void aLoggedInUsersCourseAndBoughtMovieOpenTheirPages() throws Exception {
        // Login and purchase come before the page is hosted, so every click below runs with this
        // session.
        Sessions.logIn(RuntimeEnvironment.getApplication(), server);
        Sessions.buy(server, "vip-year"); // unlocks the movie 201, not the course 301
        FragmentActivity host = host(NewRecommendFragment.newInstance());
        // This only waits for the portal to load; the history tile's target is covered by the
        // logged-out test.
        assertOpens(host, R.id.item_recommend4, MoreClassesAcitivity.class);
        // With a login, the course tile opens its detail page and passes the course id and the
        // tile's slot code top-2 as code.
        Intent course = opened(host, R.id.item_recommend1, InteractionDetailActivity.class); // -1 with its products
        assertEquals(301, course.getIntExtra("id", -1));
        assertEquals("top-2", course.getStringExtra("code"));
        // The purchase unlocks 201, so the same movie tile now plays with valid 1.
        assertEquals("1", opened(host, R.id.item_recommend2, CartoonPlayingFullScreenActivity.class).getStringExtra("valid"));
    }

    @Test
    public void linkTilesOpenTheWebPageAndTheCourseCentre() throws Exception {
        FragmentActivity host = host(MathFragment.newInstance());
        assertOpens(host, R.id.item_math0, CartoonDetailActivity.class);
        // top-5 of the math portal is a web link, and its url extra is the server's base URL plus
        // the page path.
        assertEquals(server.baseUrl() + "/web/activity.html",
                opened(host, R.id.item_math4, WebviewLiveActivity.class).getStringExtra("url"));
        opened(host, R.id.item_math7, InteractionSelectActivity.class); // the last tile: a link the tab handles
    }

    @Test
    public void aLoggedInUserHandsTheJpdhTileToTheIqiyiPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Sessions.logIn(app, server);
        // The token is fetched here through the same DataManager call the page uses, so the
        // forwarded command can be compared against it.
        String token = Sessions.send(h -> DataManager.getInstance().getQiyiToken(h)).getJSONObject("body").getString("qiyiToken");
        FragmentActivity host = host(NewQiYiGuoFragment.newInstance());
        JSONObject command = null;
        // Same retry as assertOpens, about 10 s of real time, but this tile starts no activity; it
        // sends a broadcast, so each round scans every broadcast recorded so far.
        for (int i = 0; i < 200 && command == null; i++) {
            ShadowLooper.idleMainLooper();
            host.findViewById(R.id.item_qiyiguo0).performClick();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("startAqyForCommandPop".equals(sent.getStringExtra("funcName"))) {
                    // The broadcast is addressed to one package explicitly, and its result extra
                    // holds the command as JSON text.
                    assertEquals("com.evrirex.ott.dangbei", sent.getPackage());
                    JSONObject sentCommand = new JSONObject(sent.getStringExtra("result"));
                    // a press before the page's token request has answered sends none (the app doesn't wait for it)
                    if (sentCommand.has("accesstoken")) command = sentCommand;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("nothing was sent to the plugin", command);
        // commandJson is a string nested inside the result, with the movie id 201 written as a
        // string and the play command.
        assertEquals("{\"aid\":\"201\",\"cmd\":\"play\"}", command.getString("commandJson"));
        assertEquals(token, command.getString("accesstoken"));
    }

    @Test
    public void theRecommendTabWithFewerSlotsShowsThemAndIgnoresTheEmptyTiles() throws Exception {
        // The default server is stopped before a new one starts on a copy of the data whose portal
        // keeps only three tiles.
        TvViewer.stopBackend(server);
        server = TvViewer.startBackend(dataWithPortal("portal-xtj", 3)); // top-1..top-3 of the 15 tiles
        FragmentActivity host = host(NewRecommendFragment.newInstance());
        assertOpens(host, R.id.item_recommend0, CartoonDetailActivity.class);
        // The fifteenth tile has no data, so clicking it must start nothing; one idle lets any
        // posted start be recorded before the check.
        host.findViewById(R.id.item_recommend14).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aSubjectTabWithFewerSlotsShowsThemAndIgnoresTheEmptyTiles() throws Exception {
        TvViewer.stopBackend(server);
        server = TvViewer.startBackend(dataWithPortal("portal-yw", 3)); // top-1..top-3 of the 8 tiles
        FragmentActivity host = host(ChineseFragment.newInstance());
        assertOpens(host, R.id.item_chinese0, CartoonDetailActivity.class);
        // item_chinese7 is the last of the eight tiles, beyond the three that remain.
        host.findViewById(R.id.item_chinese7).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** The stand-in's data with the portal cut to its first slots. */
    private static String dataWithPortal(String portal, int slots) throws Exception {
        // Parses the whole stub file with Gson and removes entries at index slots until only slots
        // remain; with 3, every tile from index 3 on goes, which keeps top-1..top-3, and a count
        // at or above the array's length changes nothing. The result is written to a temporary
        // file deleted on JVM exit, and its path is what startBackend is given.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray tiles = data.getAsJsonObject("portals").getAsJsonArray(portal);
        while (tiles.size() > slots) tiles.remove(slots);
        File file = File.createTempFile("data-portal", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /** Starts the page in a host activity. */
    private static FragmentActivity host(Fragment page) {
        // commitNow attaches the fragment to the window's content frame synchronously, so its
        // views exist when this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /** Presses OK on the tile until the portal has loaded; returns what it opened. */
    private static Intent assertOpens(FragmentActivity host, int tile, Class<?> target) throws InterruptedException {
        Intent opened = null;
        // At most 200 rounds 50 ms apart. Each round idles the main looper so a portal that has
        // arrived gets bound, clicks, and checks for a recorded start; a click before loading
        // starts nothing and is simply repeated.
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            host.findViewById(tile).performClick();
            opened = shadowOf(host).getNextStartedActivity();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(); // ButterKnife takes clicks again
        assertNotNull("opened nothing", opened);
        assertEquals(target.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Presses OK on a tile of a loaded page once; returns what it opened within 5 s (some ask the server first). */
    private static Intent opened(FragmentActivity host, int tile, Class<?> target) throws InterruptedException {
        host.findViewById(tile).performClick();
        Intent opened = null;
        // The click happens once, outside the loop. Up to 100 rounds of 50 ms let a start that
        // first waits for a server reply arrive, and the loop sleeps only while nothing has been
        // recorded.
        for (int i = 0; i < 100 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            opened = shadowOf(host).getNextStartedActivity();
            if (opened == null) Thread.sleep(50);
        }
        assertNotNull("opened nothing", opened);
        assertEquals(target.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /** Starts the page in a host activity, presses OK on the tile until the portal has loaded, returns what it opened. */
    private Intent assertOpens(Fragment page, int tile, Class<?> target, int id) throws InterruptedException {
        // Same loop as the host-based assertOpens, plus a check of the id extra (-1 when the
        // intent has none). Each call builds its own host, so the tabs in eachTabOpensItsFirstTile
        // share no activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Intent opened = null;
        for (int i = 0; i < 200 && opened == null; i++) {
            ShadowLooper.idleMainLooper();
            host.findViewById(tile).performClick();
            opened = shadowOf(host).getNextStartedActivity();
            Thread.sleep(50);
        }
        // The page's class name in the message shows which tab failed.
        assertNotNull(page.getClass().getSimpleName() + " opened nothing", opened);
        assertEquals(target.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getIntExtra("id", -1));
        return opened;
    }
}
