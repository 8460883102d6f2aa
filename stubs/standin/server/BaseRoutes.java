/*
 * STAND-IN: the game-centre server's base API (GBaseApi: the GBaseUrls paths on the GCHosts hosts,
 * api.example, gapp.example and trading.example): the app config and start config, the login
 * chain (market login, g_token, open game and its ticket), user info, open-screen notices, the
 * deep-link report, market orders, user labels and anti-addiction tips. The heartbeat
 * (/x/v1/dot/show) is FloatRoutes'. It keeps, per app_id, the config (setConfig) and the start
 * config (setStartConfig) the operator set; the notices (addNotice) and which of them each player
 * (known by the request's g_token) has read; the players' profiles (setUser; the phone and whether a
 * password is set come from the account, LoginRoutes'), the market tokens,
 * tickets, orders, deep links and label answers it got. Answers are
 * {"code":0,"message":"ok","data":{...}}, or a non-zero code as the server refuses:
 *   400 a parameter missing, 401 no g_token, 404 unknown notice or order, 10001 token unknown
 *   (the client's "token expired"), 40001 no config for this app_id.
 * A config is sent only when the client's version differs from the one held.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BaseRoutes {

    private static final Map<String, JsonObject> CONFIGS = new HashMap<>();
    private static final Map<String, JsonObject> START_CONFIGS = new HashMap<>();
    private static final List<JsonObject> NOTICES = new ArrayList<>();
    private static final Map<String, Set<Integer>> READ = new HashMap<>();
    private static final Map<String, JsonObject> USERS = new HashMap<>();
    private static final Map<String, String> MARKET_TOKENS = new HashMap<>();
    private static final Map<String, String> MARKET_G_TOKENS = new HashMap<>();
    private static final Map<String, JsonObject> ORDERS = new HashMap<>();
    private static final List<String[]> DEEP_LINKS = new ArrayList<>();
    private static final Map<String, String> LABELS = new HashMap<>();

    private BaseRoutes() {
    }

    static void register() {
        StandInServer.route("/x/gapp/config/info", BaseRoutes::config);
        StandInServer.route("/x/v1/app/config", BaseRoutes::startConfig);
        StandInServer.route("/x/market/login", BaseRoutes::marketLogin);
        StandInServer.route("/x/user/token", BaseRoutes::gToken);
        StandInServer.route("/x/open/game", BaseRoutes::openGame);
        StandInServer.route("/x/home-page/gapp/user-info", BaseRoutes::userInfo);
        StandInServer.route("/x/gapp/nlx-share", BaseRoutes::deepLink);
        StandInServer.route("/x/gapp/open-screen-notice/list", BaseRoutes::noticeList);
        StandInServer.route("/x/gapp/open-screen-notice/read", BaseRoutes::noticeRead);
        StandInServer.route("/v1/market/order/create", BaseRoutes::orderCreate);
        StandInServer.route("/v1/market/order/sync-notice", BaseRoutes::orderSync);
        StandInServer.route("/x/guide/collect/v2/query", BaseRoutes::labelQuery);
        StandInServer.route("/x/guide/collect/info", BaseRoutes::labelQuestions);
        StandInServer.route("/x/guide/collect/set", BaseRoutes::labelAnswer);
        StandInServer.route("/x/anti_addiction/cert", BaseRoutes::cert);
        StandInServer.route("/x/anti_addiction/teen_mode", BaseRoutes::teenMode);
    }

    /** Forgets everything the operator set and every player's state. */
    public static synchronized void clear() {
        CONFIGS.clear();
        START_CONFIGS.clear();
        NOTICES.clear();
        READ.clear();
        USERS.clear();
        MARKET_TOKENS.clear();
        MARKET_G_TOKENS.clear();
        ORDERS.clear();
        DEEP_LINKS.clear();
        LABELS.clear();
    }

    /** The config of an app: ConfigBeen's fields by name, at this version. */
    public static synchronized void setConfig(String appId, String version, JsonObject config) {
        JsonObject held = new JsonObject();
        held.addProperty("version", version);
        held.add("config", config);
        CONFIGS.put(appId, held);
    }

    /** The start config of an app (GCStartModel's JSON). */
    public static synchronized void setStartConfig(String appId, JsonObject startConfig) {
        START_CONFIGS.put(appId, startConfig);
    }

    public static synchronized void addNotice(int id, String name, String image, String link, int priority) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("name", name);
        notice.addProperty("image", image);
        notice.addProperty("link", link);
        notice.addProperty("priority", priority);
        NOTICES.add(notice);
    }

    /** The profile of the player with this g_token (GCUserModel's JSON). */
    public static synchronized void setUser(String gToken, JsonObject profile) {
        USERS.put(gToken, profile);
    }

    /** The deep links reported so far, each {act_str, type, g_token}. */
    public static synchronized List<String[]> deepLinks() {
        return new ArrayList<>(DEEP_LINKS);
    }

    // ---- config ----

    private static synchronized StandInServer.Response config(StandInServer.Request r) {
        String appId = r.param("app_id");
        JsonObject held = CONFIGS.get(appId);
        if (held == null) return fail(40001, "应用配置不存在");
        String version = held.get("version").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("app_id", appId);
        data.addProperty("version", version);
        data.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (!version.equals(r.param("version"))) {
            data.add("config", held.get("config").deepCopy());
        }
        return ok(data);
    }

    private static synchronized StandInServer.Response startConfig(StandInServer.Request r) {
        JsonObject start = START_CONFIGS.get(r.param("app_id"));
        return start == null ? fail(40001, "应用配置不存在") : ok(start.deepCopy());
    }

    // ---- login chain ----

    private static synchronized StandInServer.Response marketLogin(StandInServer.Request r) {
        String market = r.param("market");
        String openId = r.param("market_open_id");
        String accessToken = r.param("access_token");
        if (isEmpty(market) || isEmpty(openId) || isEmpty(accessToken)) return fail(400, "参数错误");
        String mid = "m" + hash(market + "#" + openId).substring(0, 10);
        String token = "mt" + hash(mid + "#" + accessToken).substring(0, 24);
        MARKET_TOKENS.put(token, mid);
        JsonObject data = new JsonObject();
        data.addProperty("market", market);
        data.addProperty("access_token", accessToken);
        data.addProperty("market_open_id", openId);
        data.addProperty("mid", mid);
        data.addProperty("token", token);
        return ok(data);
    }

    /** Login tokens of the account server (LoginRoutes) and market tokens trade for a g_token. */
    private static synchronized StandInServer.Response gToken(StandInServer.Request r) {
        String token = r.param("token");
        if (isEmpty(token)) return fail(10001, "token失效");
        String gToken = LoginRoutes.gTokenFor(token);
        String mid = LoginRoutes.memberOfToken(token);
        if (gToken == null && MARKET_TOKENS.containsKey(token)) {
            mid = MARKET_TOKENS.get(token);
            gToken = "g" + hash("market#" + token).substring(0, 24);
            MARKET_G_TOKENS.put(gToken, mid);
        }
        if (gToken == null) return fail(10001, "token失效");
        JsonObject data = new JsonObject();
        data.addProperty("g_token", gToken);
        data.addProperty("mid", mid);
        return ok(data);
    }

    /** The game's address, with a ticket that stands for the player of the g_token. */
    private static synchronized StandInServer.Response openGame(StandInServer.Request r) {
        String gToken = r.param("g_token");
        if (isEmpty(gToken)) return fail(401, "请先登录");
        String appId = r.param("app_id");
        JsonObject data = new JsonObject();
        data.addProperty("name", appId);
        data.addProperty("icon", "https://static.example/game/" + appId + "/icon.png");
        data.addProperty("url", "https://gapp.example/game/" + appId + "/index.html?ticket="
                + "t" + hash("ticket#" + gToken).substring(0, 24) + "&app_id=" + appId);
        return ok(data);
    }

    private static synchronized StandInServer.Response userInfo(StandInServer.Request r) {
        String gToken = r.param("g_token");
        if (isEmpty(gToken)) return fail(401, "请先登录");
        JsonObject profile = USERS.get(gToken);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("mid", MARKET_G_TOKENS.get(gToken));
            profile.addProperty("nickname", "玩家" + hash(gToken).substring(0, 6));
            profile.addProperty("coin", 0);
            profile.addProperty("money", 0);
            profile.addProperty("cert_status", "0");
            profile.addProperty("teen_mode_status", "0");
            profile.addProperty("is_pwd_set", false);
        }
        profile = profile.deepCopy();
        LoginRoutes.Account account = LoginRoutes.accountOfGToken(gToken);
        if (account != null) {
            profile.addProperty("telephone", account.phone);
            profile.addProperty("is_pwd_set", account.pwd != null);
        }
        return ok(profile);
    }

    private static synchronized StandInServer.Response deepLink(StandInServer.Request r) {
        String link = r.param("act_str");
        if (isEmpty(link)) return fail(400, "参数错误");
        DEEP_LINKS.add(new String[]{link, r.param("type"), r.param("g_token")});
        return ok(new JsonObject());
    }

    // ---- notices ----

    /** The notices this player has not read yet, highest priority first. */
    private static synchronized StandInServer.Response noticeList(StandInServer.Request r) {
        String gToken = r.param("g_token");
        if (isEmpty(gToken)) return fail(401, "请先登录");
        Set<Integer> read = READ.getOrDefault(gToken, new HashSet<>());
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject notice : NOTICES) {
            if (!read.contains(notice.get("id").getAsInt())) unread.add(notice);
        }
        unread.sort((a, b) -> b.get("priority").getAsInt() - a.get("priority").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject notice : unread) {
            JsonObject item = notice.deepCopy();
            item.addProperty("app_id", r.param("app_id"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private static synchronized StandInServer.Response noticeRead(StandInServer.Request r) {
        String gToken = r.param("g_token");
        if (isEmpty(gToken)) return fail(401, "请先登录");
        int id;
        try {
            id = Integer.parseInt(r.param("id"));
        } catch (RuntimeException e) {
            return fail(400, "参数错误");
        }
        for (JsonObject notice : NOTICES) {
            if (notice.get("id").getAsInt() == id) {
                READ.computeIfAbsent(gToken, k -> new HashSet<>()).add(id);
                return ok(new JsonObject());
            }
        }
        return fail(404, "公告不存在");
    }

    // ---- market orders ----

    private static synchronized StandInServer.Response orderCreate(StandInServer.Request r) {
        if (isEmpty(r.param("g_token"))) return fail(401, "请先登录");
        String cpTradeNo = r.param("cp_trade_no");
        int money;
        try {
            money = Integer.parseInt(r.param("money"));
        } catch (RuntimeException e) {
            money = 0;
        }
        if (isEmpty(cpTradeNo) || money <= 0) return fail(400, "订单参数错误");
        String innerTradeNo = "o" + hash(r.param("g_token") + "#" + cpTradeNo).substring(0, 20);
        JsonObject order = new JsonObject();
        order.addProperty("inner_trade_no", innerTradeNo);
        order.addProperty("cp_trade_no", cpTradeNo);
        order.addProperty("money", money);
        order.addProperty("is_spc", isEmpty(r.param("market_open_id")));
        ORDERS.put(innerTradeNo, order);
        return ok(order.deepCopy());
    }

    private static synchronized StandInServer.Response orderSync(StandInServer.Request r) {
        JsonObject order = ORDERS.get(r.param("inner_trade_no"));
        if (order == null) return fail(404, "订单不存在");
        order.addProperty("status", r.param("status"));
        return ok(new JsonObject());
    }

    // ---- user labels and anti-addiction ----

    private static synchronized StandInServer.Response labelQuery(StandInServer.Request r) {
        String gToken = r.param("g_token");
        if (isEmpty(gToken)) return fail(401, "请先登录");
        JsonObject data = new JsonObject();
        data.addProperty("needshow", !LABELS.containsKey(gToken));
        data.addProperty("is_student", false);
        // the questionnaire in the app (way 2); there is no label web page (way 1) here
        data.addProperty("way", 2);
        return ok(data);
    }

    private static synchronized StandInServer.Response labelQuestions(StandInServer.Request r) {
        if (isEmpty(r.param("g_token"))) return fail(401, "请先登录");
        JsonObject data = new JsonObject();
        data.addProperty("student_flag", false);
        data.addProperty("answer_flag", LABELS.containsKey(r.param("g_token")));
        data.addProperty("title", "选择你的偏好");
        JsonArray topics = new JsonArray();
        topics.add(question(1, "你的性别", "1:男", "2:女"));
        topics.add(question(2, "你喜欢的游戏", "1:休闲", "2:棋牌", "3:角色扮演"));
        data.add("topic_list", topics);
        return ok(data);
    }

    private static synchronized StandInServer.Response labelAnswer(StandInServer.Request r) {
        if (isEmpty(r.param("g_token"))) return fail(401, "请先登录");
        if (isEmpty(r.param("answer"))) return fail(400, "参数错误");
        LABELS.put(r.param("g_token"), r.param("answer"));
        return ok(new JsonObject());
    }

    /** A tip to verify the real name, for a player whose profile is not verified. */
    private static synchronized StandInServer.Response cert(StandInServer.Request r) {
        JsonObject profile = USERS.get(r.param("g_token"));
        boolean verified = profile != null && profile.has("cert_status")
                && "1".equals(profile.get("cert_status").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("isSwitch", verified ? "off" : "on");
        data.addProperty("type", "cert");
        data.addProperty("title", "实名认证");
        data.addProperty("content", verified ? "已完成实名认证" : "根据国家规定，游戏用户需完成实名认证");
        data.addProperty("set_url", "https://identify.gamecenter.example/naidentify/index.html");
        return ok(data);
    }

    private static synchronized StandInServer.Response teenMode(StandInServer.Request r) {
        JsonObject profile = USERS.get(r.param("g_token"));
        boolean teen = profile != null && profile.has("teen_mode_status")
                && "1".equals(profile.get("teen_mode_status").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("isSwitch", teen ? "on" : "off");
        data.addProperty("type", "teen_mode");
        data.addProperty("title", "青少年模式");
        data.addProperty("content", teen ? "青少年模式已开启" : "青少年模式未开启");
        data.addProperty("set_url", "https://identify.gamecenter.example/naidentify/teenMode.html");
        return ok(data);
    }

    private static JsonObject question(int type, String title, String... answers) {
        JsonObject question = new JsonObject();
        question.addProperty("type", type);
        question.addProperty("title", title);
        JsonArray list = new JsonArray();
        for (String a : answers) {
            JsonObject answer = new JsonObject();
            answer.addProperty("answer", a.substring(0, a.indexOf(':')));
            answer.addProperty("subject", a.substring(a.indexOf(':') + 1));
            list.add(answer);
        }
        question.add("answerModels", list);
        return question;
    }

    private static StandInServer.Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "ok");
        body.add("data", data);
        return StandInServer.Response.json(body.toString());
    }

    private static StandInServer.Response fail(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return StandInServer.Response.json(body.toString());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
