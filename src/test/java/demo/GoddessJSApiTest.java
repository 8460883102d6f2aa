package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.norvarel.bridge.BridgeKeys;
import com.norvarel.bridge.base.BridgeDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.server.StandInServer;
import standin.server.TrackerRoutes;

/** The demo's transparent page calls GoddessJSApi through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class GoddessJSApiTest {
    /**
     * Served as /demo/pic.png and compared byte for byte with the saved file; its content matters
     * only for that comparison.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private GoddessActivity page;
    private ShadowWebView webView;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        StandInServer.file("/demo/pic.png", PICTURE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The page URL travels to GoddessActivity as the BridgeKeys.KEY_URL extra of its start
        // intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoddessActivity.class)
                .putExtra(BridgeKeys.KEY_URL, "https://frontend.example/goddess");
        page = Robolectric.buildActivity(GoddessActivity.class, intent).setup().get();
        webView = shadowOf(page.getWebView());
    }

    /**
     * Calls the Java object the WebView registered under JS_NAME directly, passing the same JSON
     * argument string the page would.
     */
    private void call(String method, String argJson) {
        ((BridgeDispatcher) webView.getJavascriptInterface(BridgeDispatcher.JS_NAME)).call(method, argJson);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running main-looper tasks on each turn so
     * replies posted there get evaluated. On timeout it returns silently and leaves the next
     * assertion to fail.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downPicSavesTheImageOnceBothPermissionsAreGranted() throws Exception {
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The argument names the picture URL and the JavaScript callback, onPic, through which the
        // reply is evaluated.
        call("downPic", "{\"data\":\"https://static.example/demo/pic.png\",\"callback\":\"onPic\"}");
        waitFor(() -> webView.getLastEvaluatedJavascript() != null);
        assertEquals("onPic({\"errcode\":0,\"errmsg\":\"success\"})", webView.getLastEvaluatedJavascript());
        // The file is expected in the public Pictures directory, named after the URL's last path
        // segment.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pic.png");
        assertArrayEquals(PICTURE, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downPicRepliesFailureWhenAPermissionIsRefused() throws Exception {
        // With READ granted and WRITE denied, downPic has to ask for permission, and the test
        // answers that request itself.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(page.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        call("downPic", "{\"data\":\"https://static.example/demo/pic.png\",\"callback\":\"onPic\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // Answers with the request code and permissions of the last request, so the page accepts
        // it as its own, and with PERMISSION_DENIED as a refusing user would.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> webView.getLastEvaluatedJavascript() != null);
        assertEquals("onPic({\"errcode\":-1,\"errmsg\":\"failure\"})", webView.getLastEvaluatedJavascript());
    }

    @Test
    public void selfReportTracksTheEvent() throws Exception {
        // The tracker posts a batch of 20 events (or what it holds each minute); other tests' events
        // may share the batch.
        for (int i = 0; i < 20; i++) {
            call("selfReport", "{\"data\":{\"cmd\":5,\"extra\":{\"level\":\"3\"}}}");
        }
        waitFor(() -> !TrackerRoutes.events("log_qtt_gamecenter_web").isEmpty());
        List<JsonObject> events = TrackerRoutes.events("log_qtt_gamecenter_web");
        assertFalse(events.isEmpty());
        assertEquals(events.get(0).toString(), "5", events.get(0).get("cmd").getAsString());
        assertEquals(events.get(0).toString(), "3", new org.json.JSONObject(events.get(0).get("extra").getAsString()).getString("level"));
    }
}
