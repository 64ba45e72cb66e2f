/*
 * Drives DataManager's requests against a BackendServer that is started fresh for each test on a
 * free loopback port, so users, tokens, orders, favourites and answers never carry over between
 * tests. DataManager learns the server's address from a system property, so setUp sets that
 * property, initialises the instance and clears its token before each test. Every request goes
 * through Sessions.send, which gives back the reply object, and the assertions read its "error"
 * code or its "body". login() walks the QR flow and leaves DataManager holding a fresh token for
 * the calls after it.
 */
package com.ralveria.xesdatamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrirex.backend.BackendServer;
import com.evrirex.backend.Sessions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Each request through DataManager against the backend stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private BackendServer server;
    private DataManager dm;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl() reports the port actually bound.
        // The data file supplies every count asserted below, such as the tile, episode, lesson and
        // product totals.
        server = BackendServer.start(0, "stubs/server/data.json");
        // Set before init so the address is already in place whenever DataManager reads it;
        // tearDown clears it again.
        System.setProperty(DataManager.SERVER_URL_PROPERTY, server.baseUrl());
        dm = DataManager.getInstance();
        dm.init(RuntimeEnvironment.getApplication());
        // Drops any token the instance still holds. The new server knows no earlier token, and the
        // logged-out assertions expect -2.
        dm.setToken(null);
    }

    @After
    public void tearDown() {
        // Stops with no delay, so the port is free before the next test starts its own server.
        server.stop();
        System.clearProperty(DataManager.SERVER_URL_PROPERTY);
    }

    /** The whole reply, from onSuccess or onFailure. */
    private static JSONObject send(Consumer<ResponseHandler> request) throws InterruptedException {
        // Failures come back as replies too, so tests assert negative error codes through this
        // helper instead of catching anything.
        return Sessions.send(request);
    }

    private static JSONObject body(JSONObject reply) throws Exception {
        // Throws JSONException if the reply has no "body" object, which fails the test. Every
        // reply the server builds carries one, errors included.
        return reply.getJSONObject("body");
    }

    /** A QR login confirmed by a scan; returns the login body. */
    private JSONObject login() throws Exception {
        // The order matters here. The first check must come before the scan, while the ticket has
        // no uid, so the server answers -5. confirmTicket with a null uid then creates a new user,
        // and the next check issues a token and stores it on the ticket.
        String ticket = body(send(h -> dm.requestLoginQr(h))).getString("ticket");
        assertEquals(-5, send(h -> dm.checkQrLogin(ticket, "1", h)).getInt("error"));
        server.confirmTicket(ticket, null);
        JSONObject login = body(send(h -> dm.checkQrLogin(ticket, "1", h)));
        // Later requests carry this token; without it, every request in the server's logged-in
        // group answers -2.
        dm.setToken(login.getString("token"));
        return login;
    }

    @Test
    public void portalsGiveTheirTilesInOrder() throws Exception {
        // The server answers "portal-xtj-1nj" from its own entry or, if there is none, from
        // "portal-xtj" after dropping the part after the last dash. The tiles come back keyed
        // top-1 to top-15.
        JSONObject tiles = body(send(h -> dm.requestPortal("portal-xtj-1nj", "", h)));
        assertEquals(15, tiles.length());
        // Tile top-1 holds a plain content id, 101, which the server found among its series, hence
        // adType "program".
        assertEquals("program", tiles.getJSONObject("top-1").getString("adType"));
        assertEquals(101, tiles.getJSONObject("top-1").getInt("contentId"));
        // The server replaces every {base} in a reply with its own address, so a content image
        // must start with baseUrl().
        assertTrue(tiles.getJSONObject("top-1").getString("image").startsWith(server.baseUrl()));
        // The activity portal's tiles are keyed activity-N rather than top-N.
        assertEquals("vip-year", body(send(h -> dm.requestPortal("activity", "", h))).getJSONObject("activity-1").getString("product"));
        // Neither "portal-none" nor its fallback "portal" exists, so the server answers -5 with an
        // empty body.
        assertEquals(-5, send(h -> dm.requestPortal("portal-none", "", h)).getInt("error"));
        assertEquals("1", body(send(h -> dm.requestChannelConfig("dangbei", "", h))).getString("qiyiguo"));
        // The server always answers click reports with 0, logged in or not.
        assertEquals(0, send(h -> dm.reportPortalClick("", "portal-kx", "top-1", h)).getInt("error"));
    }

    @Test
    public void qrLoginThenUserRequestsUntilLogout() throws Exception {
        // No token is held yet, and user info needs one, so -2.
        assertEquals(-2, send(h -> dm.getUserInfo(h)).getInt("error"));
        JSONObject login = login();
        String uid = login.getString("uid");
        // The scan created a new user, hence isNew "1".
        assertEquals("1", login.getString("isNew"));
        assertEquals(login.getString("token"), dm.getAppToken());

        // -3 is accepted as it is: the server stores whatever integer it parses from grade and
        // shows it in the profile.
        assertEquals(0, send(h -> dm.updateGrade(-3, h)).getInt("error"));
        JSONObject info = body(send(h -> dm.getUserInfo(h)));
        assertEquals(uid, info.getJSONObject("user").getString("uid"));
        assertEquals(-3, info.getJSONObject("profile").getInt("grade"));
        assertEquals(0, send(h -> dm.reportLogin(uid, "20240101120000", "", h)).getInt("error"));
        // The server derives the qiyi token from the uid as a name-based UUID, so it is never
        // empty for a logged-in user.
        assertFalse(body(send(h -> dm.getQiyiToken(h))).getString("qiyiToken").isEmpty());

        // "123" fails the server's check for a 1 followed by ten digits; "13800000000" passes it.
        assertEquals(-4, send(h -> dm.sendValidCode("123", h)).getInt("error"));
        assertEquals(0, send(h -> dm.sendValidCode("13800000000", h)).getInt("error"));
        // A wrong code gives -4 and leaves the stored code in place, so the right code, read from
        // the server, still binds. A successful bind removes the code.
        assertEquals(-4, send(h -> dm.bindPhone("13800000000", "x", h)).getInt("error"));
        assertEquals(0, send(h -> dm.bindPhone("13800000000", server.phoneCode("13800000000"), h)).getInt("error"));
        assertEquals("13800000000", body(send(h -> dm.getUserInfo(h))).getJSONObject("user").getString("tel"));

        // The logout reply is not checked. What matters is that the server drops the token, so the
        // same token now gets -2.
        send(h -> dm.logout(uid, "", "20240101130000", h));
        assertEquals(-2, send(h -> dm.getUserInfo(h)).getInt("error"));
    }

    @Test
    public void wechatLoginKeepsItsUser() throws Exception {
        // The same WeChat code maps to the same uid every time. Only the first call creates the
        // user, and each call issues a new token.
        JSONObject first = body(send(h -> dm.loginByWechatCode("code-1", "2", h)));
        JSONObject again = body(send(h -> dm.loginByWechatCode("code-1", "2", h)));
        assertEquals("1", first.getString("isNew"));
        assertEquals("0", again.getString("isNew"));
        assertEquals(first.getString("uid"), again.getString("uid"));
    }

    @Test
    public void accessStaysClosedUntilAnOrderIsPaid() throws Exception {
        // 1012 belongs to an item that is not free, so without a token the check stops at -2
        // before any purchase is looked up.
        JSONObject loggedOut = send(h -> dm.checkAccess(1012, h));
        assertEquals(-2, loggedOut.getInt("error"));
        // 105 is free and not a course, so it is open even when logged out and reports orderMark
        // "3"; a free course would report "1".
        assertEquals("3", body(send(h -> dm.checkAccess(105, h))).getString("orderMark"));
        login();

        // 3012 is judged by the item it belongs to. A -1 reply lists the products that unlock that
        // item, with course-math-1 first.
        JSONObject unpaid = send(h -> dm.checkAccess(3012, h));
        assertEquals(-1, unpaid.getInt("error"));
        JSONArray products = body(unpaid).getJSONArray("list");
        assertEquals("course-math-1", products.getJSONObject(0).getString("product"));
        // Nothing is paid yet, so the user's course list is empty and answers -5 rather than -2.
        assertEquals(-5, send(h -> dm.getMyCourses(0, 100, h)).getInt("error"));

        // A new order stays unpaid, so access is still -1 until the test's own markPaid call.
        String orderNo = body(send(h -> dm.createOrder("course-math-1", "301", "", h))).getString("orderNo");
        assertEquals(-1, send(h -> dm.checkAccess(301, h)).getInt("error"));
        server.markPaid(orderNo);
        // Paying opens lesson 3012 too, because access is worked out for its parent item. That
        // item, 301, is then listed in the user's courses.
        assertEquals("1", body(send(h -> dm.checkAccess(3012, h))).getString("orderMark"));
        assertEquals(301, body(send(h -> dm.getMyCourses(0, 100, h))).getJSONArray("list").getJSONObject(0).getInt("id"));
        // Here orderMark is a number, while checkAccess sends it as a string, hence getInt here
        // and getString above.
        assertEquals(1, body(send(h -> dm.getProduct("course-math-1", h))).getInt("orderMark"));
    }

    @Test
    public void productsAndOrdersNeedWhatCallersSend() throws Exception {
        // With these arguments, exactly one product passes the list's filters.
        assertEquals(1, body(send(h -> dm.getProductList("1", "", h))).getJSONArray("list").length());
        assertEquals(-4, send(h -> dm.getProduct("none", h)).getInt("error"));
        // Order creation needs a token, so -2 comes back before the product code is even looked
        // up.
        assertEquals(-2, send(h -> dm.createOrder("vip-year", "101", "", h)).getInt("error"));
    }

    @Test
    public void contentRequests() throws Exception {
        // The "latest" and "parentId" values sit beside "body" in this reply, not inside it, hence
        // play.getInt.
        JSONObject play = send(h -> dm.getProgramDetail(1012, h));
        assertTrue(body(play).getString("SD").startsWith(server.baseUrl()));
        // 1012 is an episode of series 101, so parentId is 101. A movie, a course or a series
        // asked for by its own id gets 0.
        assertEquals(101, play.getInt("parentId"));
        // "episode" holds the parent series' examples, two here, not its episodes.
        assertEquals(2, body(play).getJSONArray("episode").length());

        // Page 0 is read as page 1, and a size of 100 covers all three episodes.
        JSONObject series = body(send(h -> dm.getSeriesDetail(101, 0, 100, h)));
        assertEquals(3, series.getJSONArray("episodes").length());
        // No token is held in this test, so favorite is 0.
        assertEquals(0, series.getInt("favorite"));
        JSONObject course = body(send(h -> dm.requestCourseDetail(301, h)));
        assertEquals("王老师", course.getJSONObject("teacher").getString("name"));
        assertEquals(3, course.getJSONArray("lessons").length());

        // The data file maps grade 1 to a grade name, which is then looked for in each course's
        // grade text; two courses match.
        assertEquals(2, body(send(h -> dm.requestCourses(1, 1, 100, h))).getJSONArray("list").length());
        // Recommendations skip the item asked about, 101, and stop at a count of 8. Four other
        // series exist, so four come back.
        assertEquals(4, body(send(h -> dm.getRecommends("program", 101, 8, h))).getJSONArray("list").length());
        // 301 is a course, and series detail accepts only series and movies, so -4.
        assertEquals(-4, send(h -> dm.getSeriesDetail(301, 1, 100, h)).getInt("error"));
    }

    @Test
    public void filtersAnswerOnlyTheAskedOption() throws Exception {
        // Only the option asked for is returned, so the body has exactly one key.
        JSONObject options = body(send(h -> dm.getFilterConditions("subject", "", h)));
        assertEquals(1, options.length());
        assertEquals("数学|语文|英语|科学", options.getString("subject"));
        // Every tag must appear whole among an item's grade, subject and edition. The totals count
        // all matches, not just the returned page.
        JSONObject found = body(send(h -> dm.getFilterClasses("一年级|数学", 1, 100, h)));
        assertEquals(1, found.getInt("totalCourse"));
        assertEquals(1, found.getInt("totalProgram"));
        // No course or series carries both tags, so the search answers -5.
        assertEquals(-5, send(h -> dm.getFilterClasses("小班|科学", 1, 100, h)).getInt("error"));
    }

    @Test
    public void favouritesHistoryAndResumePosition() throws Exception {
        // Favourites need a token, so -2 before login.
        assertEquals(-2, send(h -> dm.getMyCollections(0, 6, h)).getInt("error"));
        login();
        assertEquals(0, send(h -> dm.addFavorite(301, h)).getInt("error"));
        JSONObject favourite = body(send(h -> dm.getMyCollections(0, 6, h))).getJSONArray("list").getJSONObject(0);
        // A favourite that is a course is listed with type "4"; series and movies get "2".
        assertEquals("4", favourite.getString("type"));
        assertEquals(1, body(send(h -> dm.requestCourseDetail(301, h))).getInt("favorite"));
        send(h -> dm.removeFavorite(301, h));
        // With its only favourite removed, the list is empty, which the server reports as -5.
        assertEquals(-5, send(h -> dm.getMyCollections(0, 6, h)).getInt("error"));

        assertEquals(-5, send(h -> dm.getHistoryList(0, 100, h)).getInt("error"));
        // History is kept per series, so a later report for another episode of 101 would replace
        // this entry rather than add a second one.
        send(h -> dm.reportPlay("", "比大小", "1012", "数学思维动画", "101", "20240101120000", "20240101120100", "42", 2, "", h));
        assertEquals(42, send(h -> dm.getProgramDetail(1012, h)).getLong("latest"));
        JSONObject history = body(send(h -> dm.getHistoryList(0, 100, h))).getJSONArray("list").getJSONObject(0);
        assertEquals(101, history.getInt("id"));
        assertEquals(1012, history.getInt("programId"));

        // An empty bookmark array is answered with -5 and stores nothing.
        assertEquals(-5, send(h -> dm.syncBookMarks(new JSONArray(), h)).getInt("error"));
        JSONArray marks = new JSONArray().put(new JSONObject().put("id", 103).put("programId", 1031).put("programTitle", "春晓").put("num", 1));
        // A synced mark is stored only when its series has no entry yet, so it never overwrites a
        // reported one. Series 103 is new, which gives the user two entries.
        send(h -> dm.syncBookMarks(marks, h));
        // Page 1 of size 6 holds both entries; "total" counts the entries on the returned page,
        // not the user's whole history.
        assertEquals(2, body(send(h -> dm.getHistoryList(1, 6, h))).getInt("total"));
    }

    @Test
    public void answersEarnCloversOnce() throws Exception {
        // Questions can be fetched while logged out. Only a fetch made with a token adds the user
        // to the lesson's social list.
        JSONObject questions = body(send(h -> dm.getCourseQuestions(3011, h)));
        assertEquals(3, questions.getInt("total"));
        // Answers asked for without a token come back as an empty list, so the reply is -5, not
        // -2.
        assertEquals(-5, send(h -> dm.getCourseAnswers(3011, h)).getInt("error"));
        login();
        // Each question is scored only once. The second answer to question 1 returns the stored
        // record, which shows this first answer as wrong and earning no clovers.
        send(h -> dm.submitAnswer(3011, 1, "3", h));
        JSONObject again = body(send(h -> dm.submitAnswer(3011, 1, "2", h)));
        assertEquals(0, again.getInt("ok"));
        assertEquals(0, again.getInt("fourLeafClover"));

        // With no handler there is no reply to wait on, so the loop below polls the answers list
        // until question 2's record appears, failing after five seconds.
        dm.submitAnswer(3011, 2, "1", null); // the clover card, sent as the players send it
        long end = System.currentTimeMillis() + 5000;
        while (send(h -> dm.getCourseAnswers(3011, h)).getJSONObject("body").getJSONArray("list").length() < 2) {
            assertTrue(System.currentTimeMillis() < end);
        }
        // The earlier question fetch had no token, so only this user's answer put anyone in the
        // lesson's social list.
        assertEquals(1, body(send(h -> dm.getCourseSocial(3011, h))).getInt("total"));
        // All clovers come from question 2, since question 1 earned none.
        assertEquals(2, body(send(h -> dm.getUserInfo(h))).getJSONObject("profile").getInt("fourLeafClover"));
    }
}
