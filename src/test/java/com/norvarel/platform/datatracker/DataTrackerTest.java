package com.norvarel.platform.datatracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norvarel.bridge.BridgeKeys;
import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.BridgeDispatcher;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.provider.BridgeProvider;
import com.quaveza.gcenter.base.provider.DataTrackerProvider;
import com.quaveza.gcenter.base.provider.GCQAppBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;
import standin.server.TrackerRoutes;

/** A page's tracked events reach the tracker server under the app's default topic. */
@RunWith(RobolectricTestRunner.class)
public class DataTrackerTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Empties the shared request log so the final check only sees this test's requests.
        StandInServer.clearRequests();
    }

    @Test
    public void pageEventsArePostedWithTheirTopicAndFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as GCApplicationManager and AppInitializer start them
        ServiceManager.register(IDataTrackerProvider.class.getName(), DataTrackerProvider.class, true);
        ServiceManager.register(IBridgeProvider.class.getName(), BridgeProvider.class, true);
        // The tracker is set up before QApp.init and before the page opens, so bridge "track"
        // calls have somewhere to go.
        DataTracker.init(app, ServiceManager.getService(IDataTrackerProvider.class));
        QApp.init(app, new GCQAppBridge(), "native-1");

        QWebViewActivity page = Robolectric.buildActivity(QWebViewActivity.class,
                new Intent(app, QWebViewActivity.class).putExtra(BridgeKeys.KEY_URL, "https://gapp.example/")).setup().get();
        // The interface object registered on the WebView under JS_NAME; calling it takes the same
        // path a page script call takes.
        BridgeDispatcher bridge = (BridgeDispatcher) shadowOf(page.getWebView())
                .getJavascriptInterface(BridgeDispatcher.JS_NAME);
        // DataTrackerProvider posts a batch of 20 events; other events may already wait.
        for (int i = 1; i <= 20; i++) {
            // Each event carries its index n in extend_info, so the first of the batch (n == 1)
            // can be picked out among events already waiting.
            bridge.call("track", "{\"data\":{\"page\":\"gift\",\"event\":\"click\",\"extend_info\":{\"n\":" + i + "}}}");
        }

        JsonObject first = null;
        // Polls for up to 100 × 100 ms, so 10 s, rereading all events of the topic on each pass.
        for (int wait = 0; wait < 100 && first == null; wait++) {
            Thread.sleep(100);
            for (JsonObject event : TrackerRoutes.events("log_qtt_gamecenter_gapp")) {
                // Checking has("page") skips events without a page. Only "gift" events are
                // expected to carry extend_info.n.
                if (first == null && event.has("page") && "gift".equals(event.get("page").getAsString())
                        && event.getAsJsonObject("extend_info").get("n").getAsInt() == 1) {
                    first = event;
                }
            }
        }
        assertNotNull(first);
        assertEquals("click", first.get("event").getAsString());
        // Also checks the raw request: the batch went to /report on log-service.example and its
        // body mentions the page.
        assertTrue(StandInServer.requests().stream().anyMatch(
                r -> "log-service.example".equals(r.host) && "/report".equals(r.path) && r.bodyText().contains("gift")));
    }
}
