/*
 * Checks the player-library download end to end. It feeds SupportABImplInner a settings JSON that
 * names a zip URL and its MD5, then starts the download. It waits until getPlayerSoFilePath
 * reports a folder, and finally compares the unpacked library with the MD5 file stored beside it.
 */
package com.cydarex.media.player.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.server.HttpRoutes;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SoDownLoadManagerInnerTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before anything fetches, so the requests in this test have
        // something to reach.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the libraries are kept per app version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        // a fresh manager: the singleton caches its zip settings
        Field instance = SoDownLoadManagerInner.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void playerLibrariesAreDownloadedCheckedAndUnzipped() throws Exception {
        byte[] zip = HttpRoutes.soZip("qkmLibs_test");
        // The md5 is computed from the very bytes the route serves, so the manager's check can
        // pass, and enable 1 switches the download on.
        JSONObject settings = new JSONObject()
                .put("url", "https://static-oss.example/zip/qkmLibs_test.zip")
                .put("md5", HttpRoutes.md5(zip))
                .put("enable", 1);
        // as GCAdPlayerManagerWrapper does, with a zip of the stand-in's
        SupportABImplInner.initSupportABImpl_Inner(
                new JSONObject().put("SCX_player_sdk_opt_all_v2020041511", settings).toString());
        SoDownLoadManagerInner.getInstance().QkmDownLoadPlayerSo();

        String path = null;
        // Polls up to 400 times 25 ms, about 10 s, idling the main looper each round so that work
        // posted there can run.
        for (int i = 0; i < 400 && path == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
            path = SoDownLoadManagerInner.getPlayerSoFilePath();
        }
        assertNotNull("libraries unpacked", path);
        File so = new File(path, "libqkmLibs_test.so");
        // The .md5 file written beside the library must equal the MD5 of the unpacked .so.
        assertEquals(new String(Files.readAllBytes(new File(path, "libqkmLibs_test.so.md5").toPath())),
                HttpRoutes.md5(Files.readAllBytes(so.toPath())));
    }
}
