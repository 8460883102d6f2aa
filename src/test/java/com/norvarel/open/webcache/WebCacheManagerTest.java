package com.norvarel.open.webcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.open.webcache.core.OfflineStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.StandInServer;

/** Offline packages are fetched, checked against their MD5 and served. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheManagerTest {

    /**
     * Falls under the listed package's host, static.example, and path, /games/tower/.
     */
    private static final String PAGE = "https://static.example/games/tower/index.html";

    /** The app's web cache settings; on while the test says. */
    public static class OnConfig implements IWebCacheConfig {
        /**
         * Static because ServiceManager creates the config instance itself; the test can only
         * reach it through this shared switch.
         */
        static boolean on;
        public String getPlatformId() { return "3"; }
        public String getMemberId() { return "m1"; }
        public int getReportPercent() { return 100; }
        public boolean isDebug() { return false; }
        public boolean isDelayReport() { return false; }
        public boolean isEnable() { return on; }
        public boolean isInside() { return false; }
    }

    private Application app;
    private byte[] zip;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.clearRequests();
        app = RuntimeEnvironment.getApplication();
        ServiceManager.register(IWebCacheConfig.class.getName(), OnConfig.class, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A one-entry zip whose index.html holds the page text checked at the end of the test.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<h1>tower</h1>".getBytes(StandardCharsets.UTF_8));
        }
        zip = bytes.toByteArray();
        // Served at the same path that complete_bag_url names in the list.
        StandInServer.file("/offline/pkg/tower/5.zip", zip);
    }

    /** The server lists one full package of the tower page with this MD5. */
    private void publish(String md5) {
        // Each call replaces the list route. The list holds a single package with id 9 and version
        // 5, of type "add", whose full download is the zip above.
        StandInServer.route("/offline/package/list", request -> StandInServer.Response.json(
                "{\"data\":[{\"id\":9,\"version\":5,\"host\":\"static.example\",\"path\":\"/games/tower/\","
                        + "\"type\":\"add\",\"complete_bag_url\":\"https://static.example/offline/pkg/tower/5.zip\","
                        + "\"complete_md5\":\"" + md5 + "\"}]}"));
    }

    private long downloads() {
        // Counts every request for the zip recorded since setUp cleared the log.
        return StandInServer.requests().stream().filter(r -> r.path.endsWith("5.zip")).count();
    }

    @Test
    public void packageWithItsMd5IsServedAndOneWithAWrongMd5IsRefused() throws Exception {
        // init runs while the config reports disabled. The switch is turned on before OfflineStore
        // loads and update runs.
        OnConfig.on = false;
        WebCacheManager.getInstance().init(app);
        OnConfig.on = true;
        OfflineStore.getInstance().load(app);

        publish("0123456789abcdef0123456789abcdef");
        WebCacheManager.getInstance().update();
        // With a checksum that does not match, the zip is requested twice and never stored. As a
        // result neither lookup finds the page.
        assertEquals(2, downloads());
        assertNull(WebCacheManager.getInstance().getOfflineFile(PAGE));
        assertFalse(OfflineUtils.hasOfflineResource(app, PAGE));

        StringBuilder md5 = new StringBuilder();
        // Lowercase hex, two digits per byte, so the 16-byte MD5 becomes 32 characters, matching
        // the form of the wrong value above.
        for (byte b : MessageDigest.getInstance("MD5").digest(zip)) {
            md5.append(String.format("%02x", b));
        }
        publish(md5.toString());
        WebCacheManager.getInstance().update();
        // The page now resolves to the unpacked index.html from the zip.
        File served = WebCacheManager.getInstance().getOfflineFile(PAGE);
        assertEquals("<h1>tower</h1>", new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8));
    }
}
