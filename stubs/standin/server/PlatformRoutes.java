/*
 * STAND-IN: the game-centre server's platform paths (GCQttApi: the cheat check at login and the
 * withdraw page with its WeChat and Alipay bindings). Answers are {"code":0,"message":"ok","data"}
 * or a refusal as the server gives it:
 *   40101 no g_token (not logged in), 40102 missing auth data,
 *   600006 the user has another account of that kind bound, 600007 the account is bound to another user.
 * Bindings are kept per g_token in memory; an Alipay auth code "<x>" binds the Alipay user "<x>".
 */
package standin.server;

import static standin.server.StandInServer.Response.ok;
import static standin.server.StandInServer.Response.refuse;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class PlatformRoutes {

    /** g_token -> {"wx": union id, "wx_nick", "alipay": user, "alipay_nick"}. */
    private static final Map<String, Map<String, String>> BINDINGS = new HashMap<>();

    private PlatformRoutes() {
    }

    static void register() {
        StandInServer.route("/x/gapp/cheat-check", PlatformRoutes::cheatCheck);
        StandInServer.route("/x/gapp/withdraw/page-info", PlatformRoutes::pageInfo);
        StandInServer.route("/x/gapp/withdraw/bind-wx", PlatformRoutes::bindWx);
        StandInServer.route("/x/gapp/withdraw/bind-auth-code", PlatformRoutes::bindAuthCode);
    }

    /** A device the request names is of no risk; one without a tuid cannot be told from an emulator (3). */
    private static StandInServer.Response cheatCheck(StandInServer.Request request) {
        String tuid = request.param("tuid");
        boolean known = tuid != null && !tuid.isEmpty();
        JsonObject data = new JsonObject();
        data.addProperty("cheat_check_risk", known ? 0 : 1);
        data.addProperty("risk", known ? 0 : 3);
        return ok(data);
    }

    private static synchronized StandInServer.Response pageInfo(StandInServer.Request request) {
        String token = request.param("g_token");
        if (token == null || token.isEmpty()) {
            return refuse(40101, "账号未登录");
        }
        Map<String, String> bound = BINDINGS.getOrDefault(token, new HashMap<>());
        JsonObject data = new JsonObject();
        data.addProperty("is_bind_wx", bound.containsKey("wx") ? 1 : 0);
        data.addProperty("wx_nickname", bound.getOrDefault("wx_nick", ""));
        data.addProperty("is_bind_alipay", bound.containsKey("alipay") ? 1 : 0);
        data.addProperty("alipay_nick_name", bound.getOrDefault("alipay_nick", ""));
        data.addProperty("pay_method", 3);
        data.addProperty("pay_title", "提现将在1-3个工作日内到账");
        data.addProperty("ali_app_id", "standin-alipay-app");
        return ok(data);
    }

    private static synchronized StandInServer.Response bindWx(StandInServer.Request request) {
        String unionId = request.param("union_id");
        if (unionId == null || unionId.isEmpty()) {
            unionId = request.param("open_id");
        }
        return bind(request.param("g_token"), "wx", unionId, "微信用户" + tail(unionId));
    }

    private static synchronized StandInServer.Response bindAuthCode(StandInServer.Request request) {
        if (!"20001".equals(request.param("type"))) {
            return refuse(40102, "授权类型错误");
        }
        String code = request.param("auth_code");
        // The auth code itself becomes the bound Alipay user, and the same code can be sent again.
        // Real Alipay auth codes are short-lived, work once, and are traded with Alipay for the
        // user's id.
        return bind(request.param("g_token"), "alipay", code, "支付宝用户" + tail(code));
    }

    private static StandInServer.Response bind(String token, String kind, String account, String nick) {
        if (token == null || token.isEmpty()) {
            return refuse(40101, "账号未登录");
        }
        if (account == null || account.isEmpty()) {
            return refuse(40102, "授权信息缺失");
        }
        Map<String, String> mine = BINDINGS.computeIfAbsent(token, t -> new HashMap<>());
        if (mine.containsKey(kind) && !account.equals(mine.get(kind))) {
            return refuse(600006, "用户已绑定过其他账号");
        }
        for (Map.Entry<String, Map<String, String>> other : BINDINGS.entrySet()) {
            if (!other.getKey().equals(token) && account.equals(other.getValue().get(kind))) {
                return refuse(600007, "该账号已被其他用户绑定");
            }
        }
        mine.put(kind, account);
        mine.put(kind + "_nick", nick);
        return ok(new JsonObject());
    }

    private static String tail(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }
}
