/*
 * A lazily created singleton whose request methods use what init binds: the context, the store,
 * the common parameters and the server address. Each request method is a one-line call that names
 * a path and name/value pairs. call merges those over a copy of the common parameters into one
 * JSON object and hands its text to the inherited postJson with the caller's handler.
 */
package com.ralveria.xesdatamanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralveria.xesdatamanager.storage.PreferenceStore;
import com.ralveria.xesdatamanager.utils.DeviceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's client for its backend: one method per request, each posting the common parameters
 * plus its own fields as JSON to {server}/{path}. The server comes from the system property
 * xes.server.url, else the XES_SERVER_URL manifest meta-data. Callbacks run on a worker thread.
 */
public class DataManager extends BaseDataManager {
    /**
     * Checked before the manifest meta-data, so a system property overrides the packaged address.
     */
    public static final String SERVER_URL_PROPERTY = "xes.server.url";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataManager instance;
    /**
     * Empty until init finds an address; call puts it in front of every path.
     */
    private String serverUrl = "";

    /**
     * Synchronized so two first calls cannot create two instances.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Safe to call from every screen: it rebinds the store, the common parameters, the stored
     * token and the server address.
     */
    public synchronized void init(Context ctx) {
        // Prefers the application context so the singleton does not hold an activity; falls back
        // to ctx when that returns null.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Rebuilt on each init with the same fixed name.
        storage = new PreferenceStore(context, "xes_data_manager");
        putCommonParams(context);
        loadToken();
        // Reset on every init, so a property set later is picked up on the next init; empty when
        // the property is absent.
        serverUrl = System.getProperty(SERVER_URL_PROPERTY, "");
        if (serverUrl.length() == 0) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // A missing meta-data bundle or key leaves serverUrl empty rather than null.
                String url = appInfo.metaData != null ? appInfo.metaData.getString("XES_SERVER_URL") : null;
                serverUrl = url != null ? url : "";
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is being looked up, so this should not normally happen;
                // serverUrl then stays empty.
                e.printStackTrace();
            }
        }
    }

    public void setUid(String uid) {
        // A null or empty uid removes the key, so later bodies carry no common uid at all rather
        // than an empty one.
        if (uid != null && uid.length() > 0) {
            params.put("uid", uid);
        } else {
            params.remove("uid");
        }
    }

    public String getDeviceId() {
        // Returns empty text until init has set a context.
        return context == null ? "" : DeviceHelper.getInstance(context).getDeviceId();
    }

    /** The login token, which callers compare to notice an account switch. */
    public String getAppToken() {
        return getToken();
    }

    /**
     * Builds the body now, on the caller's thread, from the common parameters and the given
     * name/value pairs, then posts it.
     */
    private void call(String path, ResponseHandler handler, Object... fields) {
        // Copies the common parameters into a fresh object for each request, so per-request fields
        // never leak into later calls.
        JSONObject json = new JSONObject(getParams(true));
        try {
            // fields must alternate a String name and a value, with an even count in total; a
            // field that has a common parameter's name replaces that value for this body only.
            for (int i = 0; i < fields.length; i += 2) {
                // JSONObject.put removes the key when the value is null, so a null field is simply
                // absent from the body.
                json.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            // A pair that put rejects is printed, and the body is posted with the fields put
            // before it.
            e.printStackTrace();
        }
        // The slash is added here, so serverUrl should not end with one: server S with path portal
        // gives S/portal.
        postJson(serverUrl + "/" + path, json.toString(), handler);
    }

    // portals and channel

    /** Tiles of a portal: body top-1..top-N (activity-1 for "activity"). */
    public void requestPortal(String code, String extra, ResponseHandler handler) {
        call("portal", handler, "code", code, "extra", extra);
    }

    public void requestChannelConfig(String channel, String extra, ResponseHandler handler) {
        call("channel/config", handler, "channel", channel, "extra", extra);
    }

    public void reportPortalClick(String uid, String code, String position, ResponseHandler handler) {
        // The uid given here replaces any common uid for this one body.
        call("portal/click", handler, "uid", uid, "code", code, "position", position);
    }

    // content

    /** Access to a series, movie, course or lesson: 0 allowed, -1 not bought (body.list products), -2 no login. */
    public void checkAccess(int id, ResponseHandler handler) {
        // The int id is boxed and sent as a JSON number, not as a string.
        call("auth", handler, "id", id);
    }

    /** Play addresses LD/SD with examples (episode[]); top-level latest and parentId. */
    public void getProgramDetail(int id, ResponseHandler handler) {
        call("play", handler, "id", id);
    }

    public void getSeriesDetail(int id, int page, int size, ResponseHandler handler) {
        // page and size are sent as JSON numbers, as in the other paged list calls.
        call("series", handler, "id", id, "page", page, "size", size);
    }

    public void requestCourseDetail(int id, ResponseHandler handler) {
        call("course", handler, "id", id);
    }

    public void requestCourses(int grade, int page, int size, ResponseHandler handler) {
        call("courses", handler, "grade", grade, "page", page, "size", size);
    }

    public void getRecommends(String type, int id, int count, ResponseHandler handler) {
        call("recommend", handler, "type", type, "id", id, "count", count);
    }

    public void getFilterConditions(String option, String filter, ResponseHandler handler) {
        call("filter/options", handler, "option", option, "filter", filter);
    }

    public void getFilterClasses(String tags, int page, int size, ResponseHandler handler) {
        call("filter/search", handler, "tags", tags, "page", page, "size", size);
    }

    // user and session

    public void requestLoginQr(ResponseHandler handler) {
        // Sends only the common parameters.
        call("login/qr", handler);
    }

    public void checkQrLogin(String ticket, String grade, ResponseHandler handler) {
        call("login/qr/check", handler, "ticket", ticket, "grade", grade);
    }

    public void loginByWechatCode(String code, String grade, ResponseHandler handler) {
        call("login/wechat", handler, "code", code, "grade", grade);
    }

    public void getUserInfo(ResponseHandler handler) {
        // Like requestLoginQr, this sends only the common parameters.
        call("user/info", handler);
    }

    /**
     * grade goes as a number here, but as text in checkQrLogin and loginByWechatCode.
     */
    public void updateGrade(int grade, ResponseHandler handler) {
        call("user/grade", handler, "grade", grade);
    }

    public void sendValidCode(String phone, ResponseHandler handler) {
        call("user/phone/code", handler, "phone", phone);
    }

    public void bindPhone(String phone, String code, ResponseHandler handler) {
        call("user/phone/bind", handler, "phone", phone, "code", code);
    }

    public void reportLogin(String uid, String time, String extra, ResponseHandler handler) {
        call("report/login", handler, "uid", uid, "time", time, "extra", extra);
    }

    public void logout(String uid, String extra, String time, ResponseHandler handler) {
        call("logout", handler, "uid", uid, "extra", extra, "time", time);
    }

    public void getQiyiToken(ResponseHandler handler) {
        call("qiyi/token", handler);
    }

    // favourites, history, my courses

    public void addFavorite(int id, ResponseHandler handler) {
        call("favorite/add", handler, "id", id);
    }

    public void removeFavorite(int id, ResponseHandler handler) {
        call("favorite/remove", handler, "id", id);
    }

    public void getMyCollections(int page, int size, ResponseHandler handler) {
        call("favorite/list", handler, "page", page, "size", size);
    }

    /** type: 1 complete, 2 pause or exit, 3 error. */
    public void reportPlay(String uid, String title, String id, String seriesName, String seriesCode, String startTime,
                           String endTime, String duration, int type, String msg, ResponseHandler handler) {
        // Every field but type is sent as text; type goes as a number.
        call("history/report", handler, "uid", uid, "title", title, "id", id, "seriesName", seriesName,
                "seriesCode", seriesCode, "startTime", startTime, "endTime", endTime, "duration", duration,
                "type", type, "msg", msg);
    }

    public void getHistoryList(int page, int size, ResponseHandler handler) {
        call("history/list", handler, "page", page, "size", size);
    }

    public void syncBookMarks(JSONArray data, ResponseHandler handler) {
        // The array is nested in the body as a JSON array, not as its string form.
        call("history/sync", handler, "data", data);
    }

    public void getMyCourses(int page, int size, ResponseHandler handler) {
        call("mycourse/list", handler, "page", page, "size", size);
    }

    // products and orders

    public void getProduct(String product, ResponseHandler handler) {
        call("product", handler, "product", product);
    }

    public void getProductList(String isTop, String grade, ResponseHandler handler) {
        call("product/list", handler, "isTop", isTop, "grade", grade);
    }

    public void createOrder(String product, String id, String source, ResponseHandler handler) {
        // All three fields are text, id included, unlike the int ids of the content calls.
        call("order/create", handler, "product", product, "id", id, "source", source);
    }

    // interactive lessons

    public void getCourseQuestions(int id, ResponseHandler handler) {
        call("lesson/questions", handler, "id", id);
    }

    public void getCourseAnswers(int id, ResponseHandler handler) {
        call("lesson/answers", handler, "id", id);
    }

    /** The handler may be null. */
    public void submitAnswer(int id, int questionId, String answer, ResponseHandler handler) {
        call("lesson/answer", handler, "id", id, "questionId", questionId, "answer", answer);
    }

    public void getCourseSocial(int id, ResponseHandler handler) {
        call("lesson/social", handler, "id", id);
    }
}
