/*
 * STAND-IN: the pay side of the game-centre server, for the SDK's pay flow and Alipay auth:
 *   pay-fe.example/pay2        the cashier page GCPayActivity opens: it creates the order of the
 *                              payment_id it is given (unpaid) and answers a page whose script hands
 *                              the order id to the app (bridge postEvent "GCPayOrderIdEvent");
 *   pay.example/order/query    the order's state ({"order_no","app_id","open_id","amount","status"});
 *                              status 1 unpaid, 4 paid. No one pays here: an order is paid only when
 *                              a test's own call says so (setPaid);
 *   /x/gapp/pay-config         the Alipay auth parameters of the logged-in user's token.
 * Refusals: 400 a parameter missing, 401 no token, 404 unknown order. The market orders, user labels
 * and anti-addiction tips are BaseRoutes'.
 */
package standin.server;

import static standin.server.StandInServer.Response.ok;
import static standin.server.StandInServer.Response.refuse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SdkRoutes {

    /** order_no -> order. */
    private static final Map<String, JsonObject> ORDERS = new HashMap<>();
    /** payment_id -> order_no. */
    private static final Map<String, String> BY_PAYMENT = new HashMap<>();

    private SdkRoutes() {
    }

    static void register() {
        StandInServer.route("/pay2", SdkRoutes::cashier);
        StandInServer.route("/order/query", SdkRoutes::orderQuery);
        StandInServer.route("/x/gapp/pay-config", SdkRoutes::payConfig);
    }

    /** The order the cashier made for the payment id, or null. */
    public static synchronized String orderNo(String paymentId) {
        return BY_PAYMENT.get(paymentId);
    }

    /** Marks the order paid (tests only: billing here never pays by itself). */
    public static synchronized void setPaid(String orderNo) {
        JsonObject order = ORDERS.get(orderNo);
        if (order != null) {
            order.addProperty("status", 4);
        }
    }

    private static synchronized StandInServer.Response cashier(StandInServer.Request r) {
        String paymentId = r.param("payment_id");
        int amount = parseInt(r.param("amount"));
        JsonObject event = new JsonObject();
        event.addProperty("payment_id", paymentId == null ? "" : paymentId);
        if (isEmpty(paymentId) || amount <= 0 || isEmpty(r.param("mid"))) {
            event.addProperty("order_id", "");
            event.addProperty("error_msg", "订单参数错误");
        } else {
            String orderNo = BY_PAYMENT.get(paymentId);
            if (orderNo == null) {
                orderNo = "P" + Integer.toHexString((r.param("app_id") + "#" + paymentId).hashCode()) + ORDERS.size();
                JsonObject order = new JsonObject();
                order.addProperty("order_no", orderNo);
                order.addProperty("app_id", r.param("app_id"));
                order.addProperty("open_id", r.param("open_id"));
                order.addProperty("amount", amount);
                order.addProperty("status", 1);
                ORDERS.put(orderNo, order);
                BY_PAYMENT.put(paymentId, orderNo);
            }
            event.addProperty("order_id", orderNo);
            event.addProperty("error_msg", "");
        }
        JsonObject call = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("eventKey", "GCPayOrderIdEvent");
        data.add("payload", event);
        call.add("data", data);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<p>" + (event.get("order_id").getAsString().isEmpty() ? "订单参数错误" : "订单 " + event.get("order_id").getAsString()
                + "，金额 " + amount + " 分，待支付") + "</p>"
                + "<script>window.QBridge && QBridge.call('postEvent', '" + call.toString().replace("\\", "\\\\").replace("'", "\\'") + "');</script>"
                + "</body></html>";
        return new StandInServer.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized StandInServer.Response orderQuery(StandInServer.Request r) {
        if (isEmpty(r.headers.get("x-token"))) {
            return refuse(401, "请先登录");
        }
        String orderNo;
        try {
            orderNo = JsonParser.parseString(r.bodyText()).getAsJsonObject().get("order_no").getAsString();
        } catch (RuntimeException e) {
            return refuse(400, "参数错误");
        }
        JsonObject order = ORDERS.get(orderNo);
        return order == null ? refuse(404, "订单不存在") : ok(order.deepCopy());
    }

    private static StandInServer.Response payConfig(StandInServer.Request r) {
        String token = r.param("token");
        if (isEmpty(token)) {
            return refuse(401, "请先登录");
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", "ali" + Integer.toHexString(token.hashCode()));
        data.addProperty("ali_app_id", isEmpty(r.param("native_id")) ? "standin-alipay-app" : "standin-alipay-" + r.param("native_id"));
        return ok(data);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
