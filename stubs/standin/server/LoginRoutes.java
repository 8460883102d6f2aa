/*
 * STAND-IN: the game-centre server's account API (GCLoginApi, /x/game/account/...): account and
 * password login, registration, fast-register accounts, password set/change/find, phone
 * bind/unbind. It keeps accounts (member id, account name, phone, password), the login tokens and
 * g_tokens it has issued and the one-time secrets of password changes; SMS codes are those the
 * login server (LoginKitRoutes) sent. Fields GCLoginApi seals ("qdata", InnoSecureCoreUtils'
 * format: 2-byte length n, n bytes sealed head, skipped here, 16-byte IV, AES/CBC body) are opened
 * with the MD5 of the key the app registered for its "dec_group". Answers are {"code":0,"message","data"}; a
 * wrong password, SMS code or secret is refused with a non-zero code, as the server does:
 *   400 qdata unreadable, 401 no or unknown g_token, 40143 wrong SMS code, 500008 no such account,
 *   500009 wrong password, 500010 bad account or password format, 500011 account taken,
 *   500012 phone bound to another account, 500013 secret unknown or used, 500014 phone not bound.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaveza.gcenter.base.common.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LoginRoutes {

    /** One account of the server. */
    public static final class Account {
        public final String memberId;
        public String account;
        public String phone;
        public String pwd;

        Account(String memberId, String account, String phone, String pwd) {
            this.memberId = memberId;
            this.account = account;
            this.phone = phone;
            this.pwd = pwd;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> APP_KEYS = new HashMap<>();
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, String> G_TOKENS = new HashMap<>();
    private static final Map<String, String> SECRETS = new HashMap<>();
    private static int nextMember = 1000001;

    private LoginRoutes() {
    }

    static void register() {
        registerApp(Constants.IN_NO_SECURE_APP_DEC_GROUP, Constants.IN_NO_SECURE_APP_B64KEY);
        StandInServer.route("/x/game/account/login", LoginRoutes::accountLogin);
        StandInServer.route("/x/game/account/register", LoginRoutes::register);
        StandInServer.route("/x/game/account/register-login", LoginRoutes::registerLogin);
        StandInServer.route("/x/game/account/register/get-account", LoginRoutes::fastRegisterAccount);
        StandInServer.route("/x/game/account/pwd/bind", LoginRoutes::bindPwd);
        StandInServer.route("/x/game/account/pwd/change", LoginRoutes::changePwd);
        StandInServer.route("/x/game/account/pwd/find", LoginRoutes::findPwd);
        StandInServer.route("/x/game/account/check/pwd", LoginRoutes::checkPwd);
        StandInServer.route("/x/game/account/check/phone", LoginRoutes::checkPhone);
        StandInServer.route("/x/game/account/phone/get", LoginRoutes::getPhone);
        StandInServer.route("/x/game/account/phone/bind", LoginRoutes::bindPhone);
        StandInServer.route("/x/game/account/phone/unbind", LoginRoutes::unbindPhone);
    }

    /** The key an app seals its fields with, known to the server by the app's dec_group. */
    public static synchronized void registerApp(String decGroup, String key) {
        APP_KEYS.put(decGroup, key);
    }

    /** Forgets accounts, tokens, codes and secrets. */
    public static synchronized void clear() {
        ACCOUNTS.clear();
        TOKENS.clear();
        G_TOKENS.clear();
        SECRETS.clear();
    }

    /** Opens an account, as the operator's admin would; returns its member id. */
    public static synchronized String addAccount(String account, String phone, String pwd) {
        return create(account, phone, pwd).memberId;
    }

    public static synchronized Account accountOf(String memberId) {
        for (Account a : ACCOUNTS) {
            if (a.memberId.equals(memberId)) return a;
        }
        return null;
    }

    /**
     * The account of a game-centre session (for the user info: phone, account, password set), or
     * null; a member known only to the login server gets an account record on first sight.
     */
    public static synchronized Account accountOfGToken(String gToken) {
        String member = gToken == null ? null : G_TOKENS.get(gToken);
        if (member == null) return null;
        Account a = accountOf(member);
        if (a == null) {
            a = new Account(member, null, LoginKitRoutes.phoneOfMember(member), null);
            ACCOUNTS.add(a);
        }
        return a;
    }

    /** The member a login token (this server's or the login server's) belongs to, or null. */
    public static synchronized String memberOfToken(String token) {
        if (token == null) return null;
        return TOKENS.containsKey(token) ? TOKENS.get(token) : LoginKitRoutes.memberOfToken(token);
    }

    /** Ends the session of a login token of this server; false for a token it never issued. */
    public static synchronized boolean endSession(String token) {
        return token != null && TOKENS.remove(token) != null;
    }

    /** The g_token the game centre trades for a login token; null for a token it never issued. */
    public static synchronized String gTokenFor(String token) {
        String member = memberOfToken(token);
        return member == null ? null : gTokenOfMember(member);
    }

    /** The g_token of a member's game-centre session, made on first ask. */
    public static synchronized String gTokenOfMember(String memberId) {
        for (Map.Entry<String, String> e : G_TOKENS.entrySet()) {
            if (e.getValue().equals(memberId)) return e.getKey();
        }
        String gToken = "g" + hex(12);
        G_TOKENS.put(gToken, memberId);
        return gToken;
    }

    // ---- GCLoginApi ----

    private static synchronized StandInServer.Response accountLogin(StandInServer.Request r) {
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        String name = str(q, "account");
        Account a = byAccountOrPhone(name);
        if (a == null) return fail(500008, "账号不存在");
        if (a.pwd == null || !a.pwd.equals(str(q, "pwd"))) return fail(500009, "账号或密码错误");
        return ok(loginData(a));
    }

    private static synchronized StandInServer.Response register(StandInServer.Request r) {
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        String name = str(q, "account");
        if (byAccountOrPhone(name) != null) return fail(500011, "账号已存在");
        if (!validAccount(name) || !validPwd(str(q, "pwd"))) return fail(500010, "账号或密码格式错误");
        create(name, null, str(q, "pwd"));
        return ok(null);
    }

    private static synchronized StandInServer.Response registerLogin(StandInServer.Request r) {
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        String name = str(q, "account");
        String pwd = str(q, "pwd");
        Account a = byAccountOrPhone(name);
        if (a == null) {
            if (!validAccount(name) || !validPwd(pwd)) return fail(500010, "账号或密码格式错误");
            a = create(name, null, pwd);
        } else if (a.pwd == null || !a.pwd.equals(pwd)) {
            return fail(500009, "账号或密码错误");
        }
        return ok(loginData(a));
    }

    /** A free account name and a password for the player to register with. */
    private static synchronized StandInServer.Response fastRegisterAccount(StandInServer.Request r) {
        String name;
        do {
            name = "gc" + (10000000 + RANDOM.nextInt(90000000));
        } while (byAccountOrPhone(name) != null);
        JsonObject data = new JsonObject();
        data.addProperty("account", name);
        data.addProperty("pwd", hex(4));
        return ok(data);
    }

    private static synchronized StandInServer.Response bindPwd(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        if (!validPwd(str(q, "pwd"))) return fail(500010, "密码格式错误");
        a.pwd = str(q, "pwd");
        return ok(null);
    }

    private static synchronized StandInServer.Response changePwd(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        String secret = r.param("secret");
        if (secret == null || !a.memberId.equals(SECRETS.get(secret))) return fail(500013, "验证已失效，请重新验证");
        if (!validPwd(str(q, "pwd"))) return fail(500010, "密码格式错误");
        SECRETS.remove(secret);
        a.pwd = str(q, "pwd");
        return ok(null);
    }

    private static synchronized StandInServer.Response findPwd(StandInServer.Request r) {
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        String secret = r.param("secret");
        Account a = secret == null ? null : accountOf(SECRETS.get(secret));
        if (a == null) return fail(500013, "验证已失效，请重新验证");
        if (!validPwd(str(q, "pwd"))) return fail(500010, "密码格式错误");
        SECRETS.remove(secret);
        a.pwd = str(q, "pwd");
        return ok(null);
    }

    private static synchronized StandInServer.Response checkPwd(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        JsonObject q = secure(r);
        if (q == null) return fail(400, "参数解析失败");
        if (a.pwd == null || !a.pwd.equals(str(q, "pwd"))) return fail(500009, "密码错误");
        return ok(secret(a));
    }

    private static synchronized StandInServer.Response checkPhone(StandInServer.Request r) {
        String phone = r.param("phone");
        Account a = byPhone(phone);
        if (a == null) return fail(500014, "该手机号未绑定账号");
        if (!takeCode(phone, r.param("captcha"))) return fail(40143, "验证码错误");
        return ok(secret(a));
    }

    private static synchronized StandInServer.Response getPhone(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        JsonObject data = new JsonObject();
        data.addProperty("phone", a.phone == null ? "" : a.phone);
        return ok(data);
    }

    private static synchronized StandInServer.Response bindPhone(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        String phone = r.param("phone");
        Account other = byPhone(phone);
        if (other != null && other != a) return fail(500012, "该手机号已绑定其他账号");
        if (!takeCode(phone, r.param("captcha"))) return fail(40143, "验证码错误");
        a.phone = phone;
        return ok(null, "绑定成功");
    }

    private static synchronized StandInServer.Response unbindPhone(StandInServer.Request r) {
        Account a = byGToken(r);
        if (a == null) return fail(401, "请先登录");
        if (a.phone == null) return fail(500014, "账号未绑定手机号");
        if (!takeCode(a.phone, r.param("captcha"))) return fail(40143, "验证码错误");
        a.phone = null;
        return ok(null, "解绑成功");
    }

    // ---- helpers ----

    private static Account create(String account, String phone, String pwd) {
        Account a = new Account(String.valueOf(nextMember++), account, phone, pwd);
        ACCOUNTS.add(a);
        return a;
    }

    private static JsonObject loginData(Account a) {
        String token = "t" + hex(16);
        TOKENS.put(token, a.memberId);
        JsonObject data = new JsonObject();
        data.addProperty("member_id", a.memberId);
        data.addProperty("token", token);
        return data;
    }

    private static JsonObject secret(Account a) {
        String secret = hex(16);
        SECRETS.put(secret, a.memberId);
        JsonObject data = new JsonObject();
        data.addProperty("secret", secret);
        return data;
    }

    /** The code must be the last SMS code the login server (LoginKitRoutes) sent to the phone. */
    private static boolean takeCode(String phone, String code) {
        return phone != null && code != null && code.equals(LoginKitRoutes.smsCode(phone));
    }

    private static Account byAccountOrPhone(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : ACCOUNTS) {
            if (name.equals(a.account) || name.equals(a.phone)) return a;
        }
        return null;
    }

    private static Account byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : ACCOUNTS) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    private static Account byGToken(StandInServer.Request r) {
        return accountOfGToken(r.param("g_token"));
    }

    private static boolean validAccount(String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]{5,15}");
    }

    private static boolean validPwd(String pwd) {
        return pwd != null && pwd.matches("\\S{6,16}");
    }

    /** Opens "qdata" with the MD5 of the key registered for the request's dec_group; null if it can't. */
    private static JsonObject secure(StandInServer.Request r) {
        String qdata = r.param("qdata");
        String key = APP_KEYS.get(r.param("dec_group"));
        if (qdata == null || key == null) return null;
        try {
            byte[] raw = Base64.getMimeDecoder().decode(qdata);
            int n = ((raw[0] & 0xff) << 8) | (raw[1] & 0xff);
            int ivAt = 2 + n;
            byte[] iv = Arrays.copyOfRange(raw, ivAt, ivAt + 16);
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] body = aes.doFinal(raw, ivAt + 16, raw.length - ivAt - 16);
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static StandInServer.Response ok(JsonObject data) {
        return ok(data, "ok");
    }

    private static StandInServer.Response ok(JsonObject data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return StandInServer.Response.json(answer.toString());
    }

    private static StandInServer.Response fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return StandInServer.Response.json(answer.toString());
    }
}
