/*
 * Drives the page bridge through a real QWebViewActivity. A script-side call by name goes into the
 * registered BridgeDispatcher, and each test compares the JavaScript that is evaluated back into
 * the WebView.
 */
package com.norvarel.bridge.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvarel.bridge.BridgeKeys;
import com.norvarel.qu.open.QWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A page's script calls the app's JS API (the manifest registers GCenterH5Api) by name. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDispatcherTest {

    /** What the page's callback receives for this call. */
    private static String call(String method, String argJson) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QWebViewActivity.class)
                .putExtra(BridgeKeys.KEY_URL, "https://pay.example/result");
        // setup() takes the activity through create, start and resume, so its WebView and JS
        // interface exist.
        QWebViewActivity page = Robolectric.buildActivity(QWebViewActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf(page.getWebView());
        ((BridgeDispatcher) webView.getJavascriptInterface(BridgeDispatcher.JS_NAME)).call(method, argJson);
        // Idling lets any reply posted to the main looper run before the last evaluated script is
        // read.
        ShadowLooper.idleMainLooper();
        return webView.getLastEvaluatedJavascript();
    }

    @Test
    public void callByNameReachesTheApiAndItsAnswerComesBack() {
        assertEquals("onSent({\"errcode\":0,\"errmsg\":\"success\"})",
                call("sendMessage", "{\"data\":{\"event\":\"notice\",\"action\":\"read\"},\"callback\":\"onSent\"}"));
    }

    @Test
    public void unknownNameAnswersWithTheError() {
        // Unknown names still answer through the given callback, with errcode -1 and the name in
        // errmsg.
        assertEquals("onDone({\"errcode\":-1,\"errmsg\":\"no such api: openDoor\"})",
                call("openDoor", "{\"data\":{},\"callback\":\"onDone\"}"));
    }
}
