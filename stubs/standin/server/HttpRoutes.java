/*
 * STAND-IN for the update server and the static file host (part of the game-centre server
 * stand-in): the app-update check that UpdateManager asks (UpgradeConfig.UPDATE_URL,
 * /app/update/<admin id>), the APK it then downloads, and the video player's native-library zip
 * that SoDownLoadManagerInner downloads (/zip/<name>.zip). Not the real servers: the files are
 * made up from their names, the update check compares the app's version from the request's
 * User-Agent with newestVersion.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;


public final class HttpRoutes {
    /** The newest version the update check offers; null offers none. */
    public static volatile String newestVersion = "9.9.9";
    /** The key the update check signs the APK's MD5 with (UpdateManager.checkFileMd5). */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    private static final Pattern UA_VERSION = Pattern.compile("version/([^;]*)");

    private HttpRoutes() {
    }

    static void register() {
        StandInServer.route("/app/update/*", HttpRoutes::updateCheck);
        StandInServer.route("/app/apk/*", request -> file(apk(name(request.path, ".apk"))));
        StandInServer.route("/zip/*", request -> file(soZip(name(request.path, ".zip"))));
    }

    /** code 0; data.update 1 with the APK's address and signed MD5 when newestVersion is newer. */
    private static StandInServer.Response updateCheck(StandInServer.Request request) throws IOException {
        String ua = request.headers.get("user-agent");
        Matcher m = UA_VERSION.matcher(ua == null ? "" : ua);
        String current = m.find() ? m.group(1) : "";
        String newest = newestVersion;
        JsonObject data = new JsonObject();
        if (newest != null && compare(newest, current) > 0) {
            byte[] apk = apk(newest);
            data.addProperty("update", 1);
            data.addProperty("id", newest.hashCode() & 0x7fffffff);
            data.addProperty("version", newest);
            data.addProperty("smallVersion", newest);
            data.addProperty("title", "Version " + newest);
            data.addProperty("desc", "From " + current + " to " + newest);
            data.addProperty("size", (apk.length / 1024) + "KB");
            data.addProperty("url", request.scheme + "://" + request.host + "/app/apk/" + newest + ".apk");
            data.addProperty("md5", signMd5(SIGN_KEY, md5(apk)));
            data.addProperty("force", 0);
            data.addProperty("wifi", 0);
            data.addProperty("displayMode", 2);
            data.add("preload", new JsonArray());
        } else {
            data.addProperty("update", 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return StandInServer.Response.json(answer.toString());
    }

    /** The APK of a version: 48 KiB of bytes made from the version. */
    public static byte[] apk(String version) {
        return bytes(version, 48 * 1024);
    }

    /** A zip holding lib<name>.so and lib<name>.so.md5 with its MD5, as the player's zip does. */
    public static byte[] soZip(String name) throws IOException {
        byte[] so = bytes(name, 8 * 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(entry("lib" + name + ".so"));
            zip.write(so);
            zip.putNextEntry(entry("lib" + name + ".so.md5"));
            zip.write(md5(so).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** An entry with a fixed time, so that the same name always gives the same zip. */
    private static ZipEntry entry(String name) {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(315532800000L);
        return entry;
    }

    public static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The update server's signature of a digest: AES under the MD5 of the key (SignUtils' scheme). */
    private static String signMd5(String key, String hexDigest) {
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] digest = new byte[hexDigest.length() / 2];
            for (int i = 0; i < digest.length; i++) {
                digest[i] = (byte) Integer.parseInt(hexDigest.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            return hex(cipher.doFinal(digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static StandInServer.Response file(byte[] content) {
        return new StandInServer.Response(200, "application/octet-stream", content);
    }

    private static String name(String path, String suffix) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(suffix) ? name.substring(0, name.length() - suffix.length()) : name;
    }

    private static byte[] bytes(String seed, int size) {
        byte[] data = new byte[size];
        new Random(seed.hashCode()).nextBytes(data);
        return data;
    }

    /** Compares dotted versions number by number; a missing or non-numeric part counts as 0. */
    private static int compare(String a, String b) {
        String[] pa = a.split("\\."), pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int d = Integer.compare(number(pa, i), number(pb, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
