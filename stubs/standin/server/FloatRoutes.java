/*
 * STAND-IN: the game-centre server's floating-panel API (GCFloatApi) and its red dots:
 * /x/gapp/gift/list, /x/gapp/gift/get, /x/voucher/list, /x/announcement/list and the heartbeat
 * /x/v1/dot/show. It keeps a gift catalogue with stock and notices (set with addGift/addNotice, as
 * the operator's admin would), each player's coupons (addCoupon) and the gift codes each player
 * (known by the request's g_token) has taken. Answers are {"code":0,"message":"ok","data":{...}};
 * a request without g_token gets code 401, an unknown gift code 1, a gift out of stock code 2.
 */
package standin.server;

import static standin.server.StandInServer.Response.ok;
import static standin.server.StandInServer.Response.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FloatRoutes {

    private static final Map<Integer, JsonObject> GIFTS = new LinkedHashMap<>();
    private static final Map<Integer, Integer> STOCK = new HashMap<>();
    private static final List<JsonObject> NOTICES = new ArrayList<>();
    private static final Map<String, List<JsonObject>> COUPONS = new HashMap<>();
    private static final Map<String, Map<Integer, String>> TAKEN = new HashMap<>();

    private FloatRoutes() {
    }

    static void register() {
        StandInServer.route("/x/gapp/gift/list", FloatRoutes::giftList);
        StandInServer.route("/x/gapp/gift/get", FloatRoutes::giftGet);
        StandInServer.route("/x/voucher/list", FloatRoutes::couponList);
        StandInServer.route("/x/announcement/list", FloatRoutes::noticeList);
        StandInServer.route("/x/v1/dot/show", FloatRoutes::dots);
    }

    /** Empties the catalogue, the notices, the coupons and the codes taken. */
    public static synchronized void clear() {
        GIFTS.clear();
        STOCK.clear();
        NOTICES.clear();
        COUPONS.clear();
        TAKEN.clear();
    }

    public static synchronized void addGift(int id, String title, String desc, String icon, int stock) {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("title", title);
        gift.addProperty("desc", desc);
        gift.addProperty("icon", icon);
        GIFTS.put(id, gift);
        STOCK.put(id, stock);
    }

    public static synchronized void addNotice(int id, String title, String startTime) {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", id);
        notice.addProperty("title", title);
        notice.addProperty("start_time_easy", startTime);
        notice.addProperty("is_read", false);
        NOTICES.add(notice);
    }

    /** Gives the player with this g_token a coupon; status 1 usable, 2 used, 3 frozen. */
    public static synchronized void addCoupon(String gToken, int value, int priceLimit, String name,
                                              String endTime, int status) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("value", value);
        coupon.addProperty("price_limit", priceLimit);
        coupon.addProperty("name", name);
        coupon.addProperty("end_time", endTime);
        coupon.addProperty("status", status);
        COUPONS.computeIfAbsent(gToken, k -> new ArrayList<>()).add(coupon);
    }

    private static synchronized StandInServer.Response giftList(StandInServer.Request request) {
        String gToken = request.param("g_token");
        if (isEmpty(gToken)) return refuse(401, "请先登录");
        JsonArray list = new JsonArray();
        for (JsonObject gift : GIFTS.values()) list.add(gift);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private static synchronized StandInServer.Response giftGet(StandInServer.Request request) {
        String gToken = request.param("g_token");
        if (isEmpty(gToken)) return refuse(401, "请先登录");
        int id;
        try {
            id = Integer.parseInt(request.param("gift_id"));
        } catch (NumberFormatException e) {
            return refuse(1, "礼包不存在");
        }
        if (!GIFTS.containsKey(id)) return refuse(1, "礼包不存在");
        Map<Integer, String> taken = TAKEN.computeIfAbsent(gToken, k -> new HashMap<>());
        String code = taken.get(id);
        if (code == null) {
            if (STOCK.get(id) <= 0) return refuse(2, "礼包已领完");
            STOCK.put(id, STOCK.get(id) - 1);
            code = giftCode(gToken, id);
            taken.put(id, code);
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return ok(data);
    }

    private static synchronized StandInServer.Response couponList(StandInServer.Request request) {
        String gToken = request.param("g_token");
        if (isEmpty(gToken)) return refuse(401, "请先登录");
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : COUPONS.getOrDefault(gToken, new ArrayList<>())) coupons.add(coupon);
        JsonObject data = new JsonObject();
        data.add("coupons", coupons);
        return ok(data);
    }

    private static synchronized StandInServer.Response noticeList(StandInServer.Request request) {
        String gToken = request.param("g_token");
        if (isEmpty(gToken)) return refuse(401, "请先登录");
        JsonArray notices = new JsonArray();
        for (JsonObject notice : NOTICES) notices.add(notice);
        JsonObject data = new JsonObject();
        data.add("notice", notices);
        return ok(data);
    }

    /** Red dots: a gift in stock not yet taken, a usable coupon, any notice. */
    private static synchronized StandInServer.Response dots(StandInServer.Request request) {
        String gToken = request.param("g_token");
        if (isEmpty(gToken)) return refuse(401, "请先登录");
        Map<Integer, String> taken = TAKEN.getOrDefault(gToken, new HashMap<>());
        boolean gift = false;
        for (Integer id : GIFTS.keySet()) {
            if (!taken.containsKey(id) && STOCK.get(id) > 0) gift = true;
        }
        boolean coupon = false;
        for (JsonObject c : COUPONS.getOrDefault(gToken, new ArrayList<>())) {
            if (c.get("status").getAsInt() == 1) coupon = true;
        }
        boolean notice = !NOTICES.isEmpty();
        JsonObject window = new JsonObject();
        window.addProperty("is_show", gift || coupon || notice);
        window.add("gift", dot(gift));
        window.add("coupon", dot(coupon));
        window.add("announcement", dot(notice));
        JsonObject data = new JsonObject();
        data.add("float_window", window);
        return ok(data);
    }

    private static JsonObject dot(boolean show) {
        JsonObject dot = new JsonObject();
        dot.addProperty("is_show", show);
        return dot;
    }

    /** A code of ten letters and digits derived from the player and the gift. */
    private static String giftCode(String gToken, int id) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest((gToken + "#" + id).getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 5; i++) code.append(String.format("%02X", hash[i]));
            return code.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
