/*
 * STAND-IN: the app upgrade service, GET <host>/app/update/<version admin id>, which
 * UpgradeManager (through framework.update's UpdateManager) calls. It keeps the newest release
 * of each version admin id (set with publish, as the service's admin would) and compares it with
 * the version the request's User-Agent names ("version/x.y.z"; none counts as 0). When the
 * release is newer it answers {"code":0,"message":"","data":{"update":1,...}} with the URL of the
 * release's APK file (served at /app/download/<id>/<version>.apk) and that file's MD5; else
 * "update":0. A request without "platform" gets code 1 and its reason in "message".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UpgradeRoutes {

    private static final String CHECK = "/app/update/";
    private static final Pattern UA_VERSION = Pattern.compile("version/([0-9][0-9.]*)");
    private static final String DOWNLOAD = "/app/download/";
    private static final Map<String, JsonObject> RELEASES = new HashMap<>();
    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static long nextId = 1;

    private UpgradeRoutes() {
    }

    static void register() {
        StandInServer.route(CHECK + "*", UpgradeRoutes::check);
        StandInServer.route(DOWNLOAD + "*", UpgradeRoutes::download);
    }

    /** Publishes version (e.g. "2.0.1") as the newest release of a version admin id, with its APK. */
    public static synchronized void publish(String adminId, String version) throws Exception {
        byte[] apk = ("stand-in APK of release " + adminId + " " + version).getBytes(StandardCharsets.UTF_8);
        String path = DOWNLOAD + adminId + "/" + version + ".apk";
        FILES.put(path, apk);
        JsonObject release = new JsonObject();
        release.addProperty("update", 1);
        release.addProperty("id", nextId++);
        release.addProperty("version", version);
        release.addProperty("smallVersion", version);
        release.addProperty("title", "New version " + version);
        release.addProperty("desc", "Release " + version + " of " + adminId);
        release.addProperty("size", apk.length + "B");
        release.addProperty("url", path);
        release.addProperty("md5", md5(apk));
        release.addProperty("force", 0);
        release.addProperty("wifi", 0);
        release.addProperty("displayMode", 2);
        release.add("preload", new JsonArray());
        RELEASES.put(adminId, release);
    }

    private static synchronized StandInServer.Response check(StandInServer.Request request) {
        JsonObject answer = new JsonObject();
        if (request.param("platform") == null) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "platform missing");
            return StandInServer.Response.json(answer.toString());
        }
        String adminId = request.path.substring(CHECK.length());
        JsonObject release = RELEASES.get(adminId);
        Matcher ua = UA_VERSION.matcher(request.headers.getOrDefault("user-agent", ""));
        String running = ua.find() ? ua.group(1) : "0";
        JsonObject data;
        if (release != null && compare(release.get("version").getAsString(), running) > 0) {
            data = release.deepCopy();
            data.addProperty("url", request.scheme + "://" + request.host + release.get("url").getAsString());
        } else {
            data = new JsonObject();
            data.addProperty("update", 0);
        }
        answer.addProperty("code", 0);
        answer.addProperty("message", "");
        answer.add("data", data);
        return StandInServer.Response.json(answer.toString());
    }

    private static synchronized StandInServer.Response download(StandInServer.Request request) {
        byte[] apk = FILES.get(request.path);
        return apk == null ? StandInServer.Response.status(404)
                : new StandInServer.Response(200, "application/vnd.android.package-archive", apk);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
