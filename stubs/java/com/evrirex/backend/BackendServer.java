package com.evrirex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for the lessons backend that com.ralveria.xesdatamanager.DataManager posts to: one JDK
 * HTTP server on loopback. Content (portals, series, movies, courses with lessons, questions,
 * products, filter options, channel flags) comes from a data file; what the app sends (users,
 * tokens, QR tickets, grade, phone codes, favourites, play reports and history, orders, answers and
 * clovers) is kept in memory, and every reply is computed from both. Replies are one line:
 * {"error":0|-1 not bought|-2 no valid token|-4 bad parameter|-5 no data,"msg":..,"body":{..}}.
 * Orders stay unpaid; only markPaid (a test's own call) pays one. A QR login is confirmed by
 * opening {base}/qr/scan?ticket=T (optionally &uid=U for an existing user).
 * Run alone: java -cp gson.jar stubs/java/com/evrirex/backend/BackendServer.java PORT [DATA_FILE]
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;
    private final String base;
    private final Random random = new Random();

    private final Map<Integer, JsonObject> series = new LinkedHashMap<>(), movies = new LinkedHashMap<>(),
            courses = new LinkedHashMap<>(), episodes = new HashMap<>(), lessons = new HashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>(); // episode or lesson id -> series or course id

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), wechatUsers = new HashMap<>(), phoneCodes = new HashMap<>();
    private final Map<String, JsonObject> tickets = new HashMap<>();
    private final Map<String, Map<Integer, Long>> favorites = new HashMap<>();
    private final Map<String, Map<Integer, JsonObject>> history = new HashMap<>(); // uid -> series id -> entry
    private final Map<String, Long> latest = new HashMap<>(); // uid:id -> last reported position
    private final Map<Integer, Set<String>> players = new HashMap<>(), social = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Map<Integer, JsonObject>> answers = new HashMap<>(); // uid:lesson -> questionId -> record
    private final List<String> log = new ArrayList<>();
    private int nextUser = 10001, nextOrder = 1;

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("backend stand-in on " + s.baseUrl());
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        return new BackendServer(port, dataFile);
    }

    private BackendServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        index("series", series, "episodes", episodes);
        index("movies", movies, null, null);
        index("courses", courses, "lessons", lessons);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    private void index(String key, Map<Integer, JsonObject> items, String childKey, Map<Integer, JsonObject> children) {
        for (JsonElement e : data.getAsJsonArray(key)) {
            JsonObject item = e.getAsJsonObject();
            items.put(item.get("id").getAsInt(), item);
            if (childKey != null) {
                for (JsonElement c : item.getAsJsonArray(childKey)) {
                    children.put(c.getAsJsonObject().get("id").getAsInt(), c.getAsJsonObject());
                    parents.put(c.getAsJsonObject().get("id").getAsInt(), item.get("id").getAsInt());
                }
            }
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** A scan of the login QR: binds the ticket to uid, or to a new user when uid is empty. */
    public synchronized String confirmTicket(String ticket, String uid) {
        JsonObject t = tickets.get(ticket);
        if (t == null || t.has("uid")) return t == null ? null : t.get("uid").getAsString();
        boolean isNew = uid == null || !users.containsKey(uid);
        t.addProperty("uid", isNew ? newUser() : uid);
        t.addProperty("isNew", isNew ? "1" : "0");
        return t.get("uid").getAsString();
    }

    /** A login QR that has timed out: its checks answer -1 from now on. */
    public synchronized void expireTicket(String ticket) {
        tickets.remove(ticket);
    }

    /** Marks an order paid; only tests call this, the app's own flow never pays. */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).addProperty("status", "paid");
        orders.get(orderNo).addProperty("paid", System.currentTimeMillis());
    }

    /** The last code sent to a phone, as an operator would read it. */
    public synchronized String phoneCode(String phone) {
        return phoneCodes.get(phone);
    }

    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] out;
        String type = "application/json; charset=UTF-8";
        if (path.equals("qr/scan")) {
            String uid = confirmTicket(query(ex, "ticket"), query(ex, "uid"));
            out = (uid == null ? "unknown ticket" : "confirmed for uid " + uid).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=UTF-8";
        } else if (path.endsWith(".png")) {
            out = png(path);
            type = "image/png";
        } else {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String reply;
            synchronized (this) {
                reply = GSON.toJson(api(path, req)).replace("{base}", base);
                log.add(path + " " + body + " -> " + reply);
            }
            System.out.println(path + " " + body + " -> " + reply);
            out = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String query(HttpExchange ex, String key) {
        String q = ex.getRequestURI().getRawQuery();
        if (q == null) return null;
        for (String pair : q.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals(key) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return null;
    }

    /** One solid colour chosen from the path's hash (a QR ticket or a content image). */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
        int rgb = new Random(path.hashCode()).nextInt(0xffffff);
        for (int i = 0; i < 210 * 210; i++) img.setRGB(i / 210, i % 210, rgb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    // ---- replies

    private static JsonObject reply(int error, String msg, JsonObject body) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        r.addProperty("msg", msg);
        r.add("body", body);
        return r;
    }

    private static JsonObject ok(JsonObject body) {
        return reply(0, "ok", body);
    }

    private static JsonObject noData(JsonObject body) {
        return reply(-5, "暂无数据", body);
    }

    private static JsonObject badParam(String msg) {
        return reply(-4, msg, new JsonObject());
    }

    private static JsonObject list(JsonArray items) {
        JsonObject body = new JsonObject();
        body.addProperty("total", items.size());
        body.add("list", items);
        return body;
    }

    private static JsonObject listReply(JsonArray items) {
        return items.size() == 0 ? noData(list(items)) : ok(list(items));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray page(JsonArray items, JsonObject req) {
        int size = num(req, "size") > 0 ? num(req, "size") : items.size();
        JsonArray out = new JsonArray();
        for (int i = (Math.max(num(req, "page"), 1) - 1) * size; i < items.size() && out.size() < size; i++) out.add(items.get(i));
        return out;
    }

    private JsonObject api(String path, JsonObject req) {
        String uid = tokens.get(str(req, "token"));
        JsonObject user = uid == null ? null : users.get(uid);
        int id = num(req, "id");
        switch (path) {
            case "portal": return portal(str(req, "code"));
            case "channel/config": {
                JsonObject flags = data.getAsJsonObject("channels").getAsJsonObject(str(req, "channel"));
                return ok(flags == null ? new JsonObject() : flags.deepCopy());
            }
            case "portal/click":
            case "report/login":
                return ok(new JsonObject());
            case "auth": return auth(id, uid);
            case "play": return play(id, uid);
            case "series": return seriesDetail(id, uid, req);
            case "course": return courseDetail(id, uid);
            case "courses": return courseList(req, uid);
            case "recommend": return recommend(req, uid);
            case "filter/options": {
                JsonElement value = data.getAsJsonObject("filters").get(str(req, "option"));
                if (value == null) return badParam("未知筛选项");
                JsonObject body = new JsonObject();
                body.add(str(req, "option"), value);
                return ok(body);
            }
            case "filter/search": return filter(req, uid);
            case "login/qr": {
                String ticket = UUID.randomUUID().toString().replace("-", "");
                tickets.put(ticket, new JsonObject());
                System.out.println("login QR: open " + base + "/qr/scan?ticket=" + ticket + " to confirm");
                JsonObject body = new JsonObject();
                body.addProperty("ticket", ticket);
                body.addProperty("qr", base + "/qr/" + ticket + ".png");
                return ok(body);
            }
            case "login/qr/check": {
                JsonObject t = tickets.get(str(req, "ticket"));
                if (t == null) return reply(-1, "二维码已失效", new JsonObject());
                if (!t.has("uid")) return noData(new JsonObject());
                if (!t.has("token")) t.addProperty("token", login(t.get("uid").getAsString(), req));
                JsonObject body = t.deepCopy();
                return ok(body);
            }
            case "login/wechat": {
                String code = str(req, "code");
                if (code.isEmpty()) return badParam("缺少code");
                boolean isNew = !wechatUsers.containsKey(code);
                if (isNew) wechatUsers.put(code, newUser());
                JsonObject body = new JsonObject();
                body.addProperty("uid", wechatUsers.get(code));
                body.addProperty("isNew", isNew ? "1" : "0");
                body.addProperty("token", login(wechatUsers.get(code), req));
                return ok(body);
            }
            case "logout":
                tokens.remove(str(req, "token"));
                return ok(new JsonObject());
            case "history/report": return report(req, user != null ? uid : users.containsKey(str(req, "uid")) ? str(req, "uid") : null);
            case "lesson/questions": {
                JsonArray questions = data.getAsJsonObject("questions").getAsJsonArray(String.valueOf(id));
                if (uid != null && questions != null) social.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(uid);
                return listReply(questions == null ? new JsonArray() : questions.deepCopy());
            }
            case "lesson/answers": {
                JsonArray items = new JsonArray();
                if (uid != null) answers.getOrDefault(uid + ":" + id, new HashMap<>()).values().forEach(items::add);
                return listReply(items);
            }
            case "lesson/social": {
                JsonArray items = new JsonArray();
                for (String u : social.getOrDefault(id, new LinkedHashSet<>())) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"uid", "nickname", "headimgurl"}) o.add(k, users.get(u).get(k));
                    items.add(o);
                }
                return listReply(items);
            }
            case "product": {
                JsonObject p = productByCode(str(req, "product"));
                return p == null ? badParam("未知产品") : ok(product(p, uid));
            }
            case "product/list": {
                JsonArray items = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    JsonObject p = e.getAsJsonObject();
                    if (str(req, "isTop").equals("1") && !str(p, "isTop").equals("1")) continue;
                    if (!str(req, "grade").isEmpty() && !str(p, "grade").isEmpty() && !str(p, "grade").contains(str(req, "grade"))) continue;
                    items.add(product(p, uid));
                }
                return listReply(items);
            }
            default:
                break;
        }
        // the requests below need a valid token
        if (user == null) return reply(-2, "请先登录", new JsonObject());
        switch (path) {
            case "user/info": return ok(userInfo(uid));
            case "user/grade": {
                user.addProperty("grade", num(req, "grade"));
                JsonObject body = new JsonObject();
                body.addProperty("grade", num(req, "grade"));
                return ok(body);
            }
            case "user/phone/code": {
                String phone = str(req, "phone");
                if (!phone.matches("1\\d{10}")) return reply(-4, "手机号码格式不正确", new JsonObject());
                phoneCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                System.out.println("phone code for " + phone + ": " + phoneCodes.get(phone));
                return ok(new JsonObject());
            }
            case "user/phone/bind": {
                String phone = str(req, "phone");
                if (!str(req, "code").equals(phoneCodes.get(phone))) return reply(-4, "验证码错误", new JsonObject());
                phoneCodes.remove(phone);
                user.addProperty("tel", phone);
                return ok(new JsonObject());
            }
            case "qiyi/token": {
                JsonObject body = new JsonObject();
                body.addProperty("qiyiToken", UUID.nameUUIDFromBytes(("qiyi:" + uid).getBytes(StandardCharsets.UTF_8)).toString());
                return ok(body);
            }
            case "favorite/add":
            case "favorite/remove":
                if (item(id) == null) return badParam("未知内容");
                if (path.equals("favorite/add")) favorites.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(id, System.currentTimeMillis());
                else favorites.getOrDefault(uid, new HashMap<>()).remove(id);
                return ok(new JsonObject());
            case "favorite/list": {
                List<Integer> ids = new ArrayList<>(favorites.getOrDefault(uid, new LinkedHashMap<>()).keySet());
                JsonArray items = new JsonArray();
                for (int i = ids.size() - 1; i >= 0; i--) items.add(entry(ids.get(i)));
                return listReply(page(items, req));
            }
            case "history/list": {
                List<JsonObject> entries = new ArrayList<>(history.getOrDefault(uid, new HashMap<>()).values());
                entries.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
                JsonArray items = new JsonArray();
                for (JsonObject h : entries) {
                    JsonObject o = h.deepCopy();
                    o.remove("time");
                    JsonObject s = series.get(o.get("id").getAsInt());
                    o.add("title", s.get("title"));
                    o.add("image", s.get("image"));
                    o.addProperty("type", "2");
                    items.add(o);
                }
                return listReply(page(items, req));
            }
            case "history/sync": {
                JsonArray marks = req.has("data") ? req.getAsJsonArray("data") : new JsonArray();
                if (marks.size() == 0) return noData(new JsonObject());
                for (JsonElement e : marks) {
                    JsonObject m = e.getAsJsonObject();
                    if (!series.containsKey(num(m, "id"))) continue;
                    JsonObject h = new JsonObject();
                    h.addProperty("id", num(m, "id"));
                    h.addProperty("programId", num(m, "programId"));
                    h.addProperty("programTitle", str(m, "programTitle"));
                    h.addProperty("num", num(m, "num"));
                    h.addProperty("time", System.currentTimeMillis());
                    history.computeIfAbsent(uid, k -> new HashMap<>()).putIfAbsent(num(m, "id"), h);
                }
                return ok(new JsonObject());
            }
            case "mycourse/list": {
                JsonArray items = new JsonArray();
                for (int unit : units(uid)) {
                    JsonObject o = entry(unit);
                    o.addProperty("mark", expiry(uid) + "到期");
                    items.add(o);
                }
                return listReply(page(items, req));
            }
            case "order/create": {
                JsonObject p = productByCode(str(req, "product"));
                if (p == null) return badParam("未知产品");
                JsonObject order = new JsonObject();
                String orderNo = "XO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextOrder++);
                order.addProperty("orderNo", orderNo);
                order.addProperty("uid", uid);
                for (String k : new String[]{"product", "id", "source"}) order.addProperty(k, str(req, k));
                order.addProperty("created", System.currentTimeMillis());
                order.addProperty("status", "unpaid");
                orders.put(orderNo, order);
                JsonObject body = new JsonObject();
                body.addProperty("orderNo", orderNo);
                body.addProperty("notifyUrl", base + "/pay/notify");
                body.addProperty("transactionID", UUID.randomUUID().toString().replace("-", ""));
                body.addProperty("payJump", "");
                return ok(body);
            }
            case "lesson/answer": return answer(id, num(req, "questionId"), str(req, "answer"), uid);
            default:
                return badParam("未知请求 " + path);
        }
    }

    // ---- users

    private String newUser() {
        String uid = String.valueOf(nextUser++);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", "小学员" + uid);
        u.addProperty("headimgurl", "{base}/img/head-" + uid + ".png");
        u.addProperty("tel", "");
        u.addProperty("grade", 0);
        u.addProperty("fourLeafClover", 0);
        users.put(uid, u);
        return uid;
    }

    private String login(String uid, JsonObject req) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        if (num(req, "grade") != 0) users.get(uid).addProperty("grade", num(req, "grade"));
        return token;
    }

    private JsonObject userInfo(String uid) {
        JsonObject u = users.get(uid), user = new JsonObject(), profile = new JsonObject();
        for (String k : new String[]{"uid", "nickname", "headimgurl", "tel"}) user.add(k, u.get(k));
        String expiry = expiry(uid);
        profile.addProperty("vip", expiry.isEmpty() ? 0 : 1);
        profile.addProperty("days", expiry.isEmpty() ? "" : expiry + "到期");
        profile.add("fourLeafClover", u.get("fourLeafClover"));
        profile.add("grade", u.get("grade"));
        JsonObject body = new JsonObject();
        body.add("user", user);
        body.add("profile", profile);
        return body;
    }

    // ---- content and purchases

    private JsonObject item(int id) {
        return series.containsKey(id) ? series.get(id) : movies.containsKey(id) ? movies.get(id) : courses.get(id);
    }

    /** The series, movie or course an id stands for (an episode or lesson gives its parent), or 0. */
    private int unit(int id) {
        return parents.containsKey(id) ? parents.get(id) : item(id) != null ? id : 0;
    }

    private boolean free(int unit) {
        return str(item(unit), "isFree").equals("1");
    }

    private List<JsonObject> paidProducts(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (str(o, "uid").equals(uid) && str(o, "status").equals("paid")) out.add(productByCode(str(o, "product")));
        }
        return out;
    }

    private Set<Integer> units(String uid) {
        Set<Integer> out = new LinkedHashSet<>();
        if (uid == null) return out;
        for (JsonObject p : paidProducts(uid)) p.getAsJsonArray("unlocks").forEach(e -> out.add(e.getAsInt()));
        return out;
    }

    private boolean bought(String uid, int unit) {
        return units(uid).contains(unit);
    }

    private int valid(String uid, int unit) {
        return free(unit) || bought(uid, unit) ? 1 : 0;
    }

    /** The latest end date of the user's paid products, "" without any. */
    private String expiry(String uid) {
        long end = 0;
        for (JsonObject o : orders.values()) {
            if (str(o, "uid").equals(uid) && str(o, "status").equals("paid")) {
                end = Math.max(end, o.get("paid").getAsLong() + TimeUnit.DAYS.toMillis(num(productByCode(str(o, "product")), "days")));
            }
        }
        return end == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
    }

    private JsonObject productByCode(String code) {
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "product").equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject product(JsonObject p, String uid) {
        JsonObject o = p.deepCopy();
        o.remove("unlocks");
        o.remove("days");
        boolean mine = paidProducts(uid).contains(p);
        o.addProperty("orderMark", mine ? 1 : 0);
        o.addProperty("valid", mine ? 1 : 0);
        return o;
    }

    private JsonArray productsFor(int unit, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("unlocks")) {
                if (u.getAsInt() == unit) out.add(product(e.getAsJsonObject(), uid));
            }
        }
        return out;
    }

    private JsonObject auth(int id, String uid) {
        int unit = unit(id);
        JsonObject body = new JsonObject();
        body.addProperty("orderMark", "0");
        body.add("list", unit == 0 || free(unit) ? new JsonArray() : productsFor(unit, uid));
        if (unit == 0) return reply(-4, "未知内容", body);
        if (free(unit)) {
            body.addProperty("orderMark", courses.containsKey(unit) ? "1" : "3"); // a course page knows 0-2 only
            return ok(body);
        }
        if (uid == null) return reply(-2, "请先登录", body);
        if (bought(uid, unit)) {
            body.addProperty("orderMark", "1");
            return ok(body);
        }
        return reply(-1, "未购买", body);
    }

    private JsonObject play(int id, String uid) {
        int unit = unit(id);
        if (unit == 0) return badParam("未知内容");
        JsonObject body = new JsonObject(), item = item(unit);
        body.addProperty("LD", "{base}/media/" + id + "/LD.mp4");
        body.addProperty("SD", "{base}/media/" + id + "/SD.mp4");
        body.addProperty("qr", "{base}/img/download.png");
        body.addProperty("xes", "x" + id);
        JsonArray examples = new JsonArray();
        JsonArray list = item.has("examples") ? item.getAsJsonArray("examples") : new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            JsonObject ex = list.get(i).getAsJsonObject().deepCopy();
            ex.addProperty("LD", "{base}/media/" + unit + "-ex" + (i + 1) + "/LD.mp4");
            ex.addProperty("SD", "{base}/media/" + unit + "-ex" + (i + 1) + "/SD.mp4");
            examples.add(ex);
        }
        body.add("episode", examples);
        JsonObject r = ok(body);
        r.addProperty("latest", latest.getOrDefault(uid + ":" + id, 0L));
        r.addProperty("parentId", series.containsKey(unit) && unit != id ? unit : 0);
        return r;
    }

    private JsonObject detail(int unit, String uid, String... keys) {
        JsonObject item = item(unit), o = new JsonObject();
        for (String k : keys) if (item.has(k)) o.add(k, item.get(k).deepCopy());
        o.addProperty("playerNum", String.valueOf(players.getOrDefault(unit, new LinkedHashSet<>()).size()));
        o.addProperty("favorite", uid != null && favorites.getOrDefault(uid, new HashMap<>()).containsKey(unit) ? 1 : 0);
        o.addProperty("buyer", bought(uid, unit) ? "1" : "0");
        o.addProperty("valid", valid(uid, unit));
        return o;
    }

    private JsonObject seriesDetail(int id, String uid, JsonObject req) {
        if (!series.containsKey(id) && !movies.containsKey(id)) return badParam("未知剧集");
        JsonObject o = detail(id, uid, "title", "tags", "description", "image", "isFree");
        JsonArray all = new JsonArray();
        if (series.containsKey(id)) {
            all = series.get(id).getAsJsonArray("episodes");
        } else { // a movie is a series of one
            JsonObject single = new JsonObject();
            single.addProperty("id", id);
            single.add("title", movies.get(id).get("title"));
            single.addProperty("num", 1);
            all.add(single);
        }
        o.addProperty("type", 2);
        o.addProperty("totalEpisode", all.size());
        o.add("episodes", page(all, req).deepCopy());
        return ok(o);
    }

    private JsonObject courseDetail(int id, String uid) {
        if (!courses.containsKey(id)) return badParam("未知课程");
        return ok(detail(id, uid, "title", "tags", "description", "classTitle", "quote", "image", "teacher", "lessons"));
    }

    /** An item as the course-centre and filter lists show it, with days until its first lesson. */
    private JsonObject courseTile(int id, String uid) {
        JsonObject c = courses.get(id), o = new JsonObject(), cd = new JsonObject();
        o.addProperty("id", id);
        o.add("title", c.get("title"));
        o.add("image4", c.get("image"));
        o.addProperty("valid", valid(uid, id));
        String date = str(c.getAsJsonArray("lessons").get(0).getAsJsonObject(), "sDate");
        long days = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            days = Math.max(0, TimeUnit.MILLISECONDS.toDays(f.parse(date).getTime() - f.parse(f.format(new Date())).getTime()));
        } catch (java.text.ParseException ignored) {
        }
        cd.addProperty("days", days);
        cd.addProperty("date", date);
        o.add("cd", cd);
        return o;
    }

    private JsonObject entry(int unit) {
        JsonObject item = item(unit), o = new JsonObject();
        o.addProperty("id", unit);
        o.addProperty("type", courses.containsKey(unit) ? "4" : "2");
        o.add("title", item.get("title"));
        o.add("image", item.get("image"));
        return o;
    }

    private String gradeName(int grade) {
        JsonElement name = data.getAsJsonObject("gradeNames").get(String.valueOf(grade));
        return name == null ? "" : name.getAsString();
    }

    private JsonObject courseList(JsonObject req, String uid) {
        String grade = gradeName(num(req, "grade"));
        JsonArray items = new JsonArray();
        for (int id : courses.keySet()) {
            if (grade.isEmpty() || str(courses.get(id), "grade").contains(grade)) items.add(courseTile(id, uid));
        }
        return listReply(page(items, req));
    }

    private JsonObject recommend(JsonObject req, String uid) {
        boolean course = str(req, "type").equals("course");
        int count = num(req, "count") > 0 ? num(req, "count") : Integer.MAX_VALUE;
        JsonArray items = new JsonArray();
        for (int id : (course ? courses : series).keySet()) {
            if (id == num(req, "id") || items.size() >= count) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("type", course ? 4 : 2);
            o.addProperty("valid", valid(uid, id));
            o.add("title", item(id).get("title"));
            o.add("image3", item(id).get("image"));
            items.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("list", items);
        return items.size() == 0 ? noData(body) : ok(body);
    }

    private boolean matches(JsonObject item, String[] tags) {
        String all = "|" + str(item, "grade") + "|" + str(item, "subject") + "|" + str(item, "edition") + "|";
        for (String t : tags) if (!t.isEmpty() && !all.contains("|" + t + "|")) return false;
        return true;
    }

    private JsonObject filter(JsonObject req, String uid) {
        String[] tags = str(req, "tags").split("\\|");
        JsonArray course = new JsonArray(), program = new JsonArray();
        for (int id : courses.keySet()) if (matches(courses.get(id), tags)) course.add(courseTile(id, uid));
        for (int id : series.keySet()) {
            if (!matches(series.get(id), tags)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.add("title", series.get(id).get("title"));
            o.add("image", series.get(id).get("image"));
            program.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("course", page(course, req));
        body.add("program", page(program, req));
        body.addProperty("totalCourse", course.size());
        body.addProperty("totalProgram", program.size());
        return course.size() + program.size() == 0 ? noData(body) : ok(body);
    }

    /**
     * Tiles top-1..top-N (activity-N for the activity portal). A code not in the data file falls
     * back to it without its grade suffix (portal-sx-1nj -> portal-sx).
     */
    private JsonObject portal(String code) {
        JsonObject portals = data.getAsJsonObject("portals");
        String key = portals.has(code) || code.lastIndexOf('-') < 0 ? code : code.substring(0, code.lastIndexOf('-'));
        JsonObject body = new JsonObject();
        if (!portals.has(key)) return noData(body);
        JsonArray tiles = portals.getAsJsonArray(key);
        for (int i = 0; i < tiles.size(); i++) {
            JsonObject tile = new JsonObject();
            tile.addProperty("contentId", 0);
            tile.addProperty("url", "");
            tile.addProperty("product", "");
            if (tiles.get(i).isJsonPrimitive()) {
                int id = tiles.get(i).getAsInt();
                tile.addProperty("contentId", id);
                tile.addProperty("adType", series.containsKey(id) ? "program" : movies.containsKey(id) ? "movie" : "course");
                tile.add("title", item(id).get("title"));
                tile.add("image", item(id).get("image"));
                JsonArray products = productsFor(id, null);
                if (products.size() > 0) tile.add("product", products.get(0).getAsJsonObject().get("product"));
            } else {
                for (Map.Entry<String, JsonElement> e : tiles.get(i).getAsJsonObject().entrySet()) tile.add(e.getKey(), e.getValue());
            }
            body.add((key.startsWith("activity") ? "activity-" : "top-") + (i + 1), tile);
        }
        return ok(body);
    }

    // ---- reports and answers

    private JsonObject report(JsonObject req, String uid) {
        int id = num(req, "id");
        if (uid == null || unit(id) == 0) return ok(new JsonObject());
        players.computeIfAbsent(unit(id), k -> new LinkedHashSet<>()).add(uid);
        try {
            latest.put(uid + ":" + id, Long.parseLong(str(req, "duration").trim()));
        } catch (NumberFormatException ignored) {
        }
        if (episodes.containsKey(id)) {
            JsonObject h = new JsonObject();
            h.addProperty("id", parents.get(id));
            h.addProperty("programId", id);
            h.add("programTitle", episodes.get(id).get("title"));
            h.add("num", episodes.get(id).get("num"));
            h.addProperty("time", System.currentTimeMillis());
            history.computeIfAbsent(uid, k -> new HashMap<>()).put(parents.get(id), h);
        }
        return ok(new JsonObject());
    }

    private JsonObject answer(int lesson, int questionId, String answer, String uid) {
        JsonArray questions = data.getAsJsonObject("questions").getAsJsonArray(String.valueOf(lesson));
        JsonObject question = null;
        for (int i = 0; questions != null && i < questions.size(); i++) {
            if (num(questions.get(i).getAsJsonObject(), "questionId") == questionId) question = questions.get(i).getAsJsonObject();
        }
        if (question == null) return badParam("未知题目");
        Map<Integer, JsonObject> mine = answers.computeIfAbsent(uid + ":" + lesson, k -> new LinkedHashMap<>());
        social.computeIfAbsent(lesson, k -> new LinkedHashSet<>()).add(uid);
        if (!mine.containsKey(questionId)) {
            boolean ok = num(question, "type") == 3 || answer.trim().equals(str(question, "okNo"));
            int clovers = ok ? num(question, "gift") : 0;
            JsonObject r = new JsonObject();
            r.addProperty("questionId", questionId);
            r.addProperty("type", num(question, "type"));
            r.addProperty("ok", ok ? 1 : 0);
            r.addProperty("gift", num(question, "gift"));
            r.addProperty("fourLeafClover", clovers);
            r.addProperty("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            mine.put(questionId, r);
            JsonObject user = users.get(uid);
            user.addProperty("fourLeafClover", user.get("fourLeafClover").getAsInt() + clovers);
        }
        JsonObject body = new JsonObject();
        body.add("ok", mine.get(questionId).get("ok"));
        body.add("fourLeafClover", users.get(uid).get("fourLeafClover"));
        return ok(body);
    }
}
