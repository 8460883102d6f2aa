/*
 * STAND-IN: the login kit's server (com.norvarel.open.biz.login.LoginApi's /passport/... paths, on
 * whatever host LoginConfig names). Form posts in; {"code":0,"message":"ok","data":{...}} out, or
 * a non-zero code and a message, as a server would refuse:
 *   40101 not a phone number, 40102 no device, 40143 wrong SMS code, 40161 WeChat code missing or
 *   used, 40171 image code needed (from a phone's fourth SMS on), 40172 wrong image code,
 *   40180 no operator token, 40401 unknown token (logout ends the account server's tokens too).
 * SMS codes are random; smsCode(phone) reads the last one, as the phone's owner would, and
 * imageCode(captchaId) an image code's digits. A user is
 * {"member_id","token","token_guest_mode","telephone","is_register"}; every login gives a new token.
 * WeChat is not asked: the WeChat user of a code is made from the code itself.
 */
package standin.server;

import static standin.server.StandInServer.Response.ok;
import static standin.server.StandInServer.Response.refuse;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class LoginKitRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** 3x5 digits, a row of three bits each, for the image code. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    private static final Map<String, String> SMS = new HashMap<>();
    private static final Map<String, Integer> SENT = new HashMap<>();
    private static final Map<Integer, String> CAPTCHAS = new HashMap<>();
    private static final Map<String, String> MEMBERS = new HashMap<>();
    private static final Map<String, JsonObject> SESSIONS = new HashMap<>();
    private static final Set<String> USED_WX_CODES = new HashSet<>();
    private static int lastCaptchaId;

    private LoginKitRoutes() {
    }

    static void register() {
        StandInServer.route("/passport/vcode/send", LoginKitRoutes::sendVcode);
        StandInServer.route("/passport/captcha/image", LoginKitRoutes::imageCaptcha);
        StandInServer.route("/passport/login/vcode", LoginKitRoutes::vcodeLogin);
        StandInServer.route("/passport/login/fast", LoginKitRoutes::fastLogin);
        StandInServer.route("/passport/login/wx", LoginKitRoutes::wxLogin);
        StandInServer.route("/passport/login/silent", LoginKitRoutes::silentLogin);
        StandInServer.route("/passport/login/guest", LoginKitRoutes::guestLogin);
        StandInServer.route("/passport/logout", LoginKitRoutes::logout);
        StandInServer.route("/passport/wx/info", LoginKitRoutes::wxInfo);
        StandInServer.route("/passport/wx/bind", LoginKitRoutes::wxBind);
    }

    /** The member a login token of this server belongs to, or null (the game centre trades it for a g_token). */
    public static synchronized String memberOfToken(String token) {
        JsonObject user = token == null ? null : SESSIONS.get(token);
        return user == null ? null : user.get("member_id").getAsString();
    }

    /** The phone a member of this server logged in with, or null. */
    public static synchronized String phoneOfMember(String memberId) {
        for (Map.Entry<String, String> e : MEMBERS.entrySet()) {
            if (e.getValue().equals(memberId) && e.getKey().startsWith("phone:")) return e.getKey().substring(6);
        }
        return null;
    }

    /** The last SMS code sent to the phone, or null. */
    public static synchronized String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** The digits of an image code not yet checked, or null, as the player reads them off the picture. */
    public static synchronized String imageCode(int captchaId) {
        return CAPTCHAS.get(captchaId);
    }

    private static synchronized StandInServer.Response sendVcode(StandInServer.Request request) throws IOException {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return refuse(40101, "手机号格式错误");
        }
        int sent = SENT.getOrDefault(phone, 0);
        if (sent >= 3) {
            String imageCode = request.param("image_code");
            if (imageCode == null || imageCode.isEmpty()) {
                return refuse(40171, "请输入图片验证码");
            }
            String expected = CAPTCHAS.remove(parseInt(request.param("captcha_id")));
            if (!imageCode.equals(expected)) {
                return refuse(40172, "图片验证码错误");
            }
        }
        SENT.put(phone, sent + 1);
        SMS.put(phone, digits(4));
        return ok(new JsonObject());
    }

    private static synchronized StandInServer.Response imageCaptcha(StandInServer.Request request) throws IOException {
        if (!isPhone(request.param("phone"))) {
            return refuse(40101, "手机号格式错误");
        }
        int id = ++lastCaptchaId;
        String text = digits(4);
        CAPTCHAS.put(id, text);
        JsonObject data = new JsonObject();
        data.addProperty("captcha_id", id);
        data.addProperty("image", Base64.getEncoder().encodeToString(png(text)));
        return ok(data);
    }

    private static synchronized StandInServer.Response vcodeLogin(StandInServer.Request request) {
        String phone = request.param("phone");
        if (!isPhone(phone)) {
            return refuse(40101, "手机号格式错误");
        }
        String expected = SMS.get(phone);
        if (expected == null || !expected.equals(request.param("vcode"))) {
            return refuse(40143, "验证码错误");
        }
        SMS.remove(phone);
        SENT.remove(phone);
        JsonObject user = login("phone:" + phone, false);
        user.addProperty("telephone", phone);
        return ok(user);
    }

    private static synchronized StandInServer.Response fastLogin(StandInServer.Request request) {
        String token = request.param("operator_token");
        if (token == null || token.isEmpty()) {
            return refuse(40180, "运营商授权失败");
        }
        return ok(login("operator:" + request.param("operator") + ":" + token, false));
    }

    /** The WeChat user and a logged-in user in one: data reads as either. */
    private static synchronized StandInServer.Response wxLogin(StandInServer.Request request) {
        JsonObject wx = wxUser(request.param("code"));
        if (wx == null) {
            return refuse(40161, "微信授权码无效");
        }
        JsonObject user = login("wx:" + wx.getAsJsonObject("wx_profile").get("unionid").getAsString(), false);
        user.add("wx_profile", wx.get("wx_profile"));
        user.add("wx_auth", wx.get("wx_auth"));
        return ok(user);
    }

    private static synchronized StandInServer.Response wxInfo(StandInServer.Request request) {
        JsonObject wx = wxUser(request.param("code"));
        return wx == null ? refuse(40161, "微信授权码无效") : ok(wx);
    }

    private static synchronized StandInServer.Response wxBind(StandInServer.Request request) {
        JsonObject user = SESSIONS.get(request.param("token"));
        if (user == null) {
            return refuse(40401, "登录已失效");
        }
        JsonObject wx = wxUser(request.param("code"));
        if (wx == null) {
            return refuse(40161, "微信授权码无效");
        }
        user.addProperty("is_bind_wx", 1);
        user.addProperty("wx_nickname", wx.getAsJsonObject("wx_profile").get("nickname").getAsString());
        return ok(wx);
    }

    private static synchronized StandInServer.Response silentLogin(StandInServer.Request request) {
        JsonObject user = SESSIONS.remove(request.param("token"));
        if (user == null) {
            return refuse(40401, "登录已失效");
        }
        JsonObject again = user.deepCopy();
        again.addProperty("token", newToken());
        again.addProperty("is_register", false);
        SESSIONS.put(again.get("token").getAsString(), again);
        return ok(again);
    }

    private static synchronized StandInServer.Response guestLogin(StandInServer.Request request) {
        String device = request.param("dc");
        if (device == null || device.isEmpty()) {
            return refuse(40102, "设备信息缺失");
        }
        return ok(login("guest:" + device, true));
    }

    /**
     * Ends the session of "token", this server's or the account server's (LoginRoutes, asked first,
     * outside this server's lock), or every session of "member_id".
     */
    private static StandInServer.Response logout(StandInServer.Request request) {
        String token = request.param("token");
        String memberId = request.param("member_id");
        boolean ended = LoginRoutes.endSession(token);
        synchronized (LoginKitRoutes.class) {
            ended |= token != null && SESSIONS.remove(token) != null;
            if (memberId != null && !memberId.isEmpty()) {
                ended |= SESSIONS.values().removeIf(user -> memberId.equals(user.get("member_id").getAsString()));
            }
        }
        return ended ? ok(new JsonObject()) : refuse(40401, "登录已失效");
    }

    /** A new session for the identity's member, who is made on first sight. */
    private static JsonObject login(String identity, boolean guest) {
        boolean register = !MEMBERS.containsKey(identity);
        if (register) {
            MEMBERS.put(identity, String.valueOf(100000 + MEMBERS.size() + 1));
        }
        JsonObject user = new JsonObject();
        user.addProperty("member_id", MEMBERS.get(identity));
        user.addProperty("token", newToken());
        user.addProperty("token_guest_mode", guest);
        user.addProperty("is_register", register);
        SESSIONS.put(user.get("token").getAsString(), user);
        return user;
    }

    /** The WeChat user of a code, each code once; null for none or a used one. */
    private static JsonObject wxUser(String code) {
        if (code == null || code.isEmpty() || !USED_WX_CODES.add(code)) {
            return null;
        }
        // Each new code gives a new WeChat user here, since the ids come from the code's hash.
        // Real WeChat gives the same user the same unionid on every authorization, so the same
        // person logging in twice with fresh codes becomes two members in this stub.
        String id = Integer.toHexString(code.hashCode());
        JsonObject profile = new JsonObject();
        profile.addProperty("openid", "o-" + id);
        profile.addProperty("unionid", "u-" + id);
        profile.addProperty("nickname", "wx" + id);
        profile.addProperty("headimgurl", "https://static.example/avatar/" + id + ".png");
        profile.addProperty("sex", code.length() % 3);
        JsonObject auth = new JsonObject();
        auth.addProperty("openid", "o-" + id);
        auth.addProperty("unionid", "u-" + id);
        auth.addProperty("access_token", "at-" + newToken());
        auth.addProperty("refresh_token", "rt-" + newToken());
        auth.addProperty("expires_in", 7200);
        JsonObject wx = new JsonObject();
        wx.add("wx_profile", profile);
        wx.add("wx_auth", auth);
        return wx;
    }


    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(RANDOM.nextInt(10));
        }
        return text.toString();
    }

    private static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** The digits drawn dark on light, 4 pixels a dot. */
    private static byte[] png(String text) throws IOException {
        int scale = 4;
        BufferedImage image = new BufferedImage((text.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xF0F0F0);
            }
        }
        for (int i = 0; i < text.length(); i++) {
            int[] rows = DIGITS[text.charAt(i) - '0'];
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((rows[row] >> (2 - col) & 1) == 1) {
                        for (int dx = 0; dx < scale; dx++) {
                            for (int dy = 0; dy < scale; dy++) {
                                image.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x202020);
                            }
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
