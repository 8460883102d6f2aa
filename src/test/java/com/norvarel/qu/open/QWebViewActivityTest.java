/*
 * Opens a payment page the way the SDK does, then starts a subclass of GCPayActivity with the same
 * intent. It checks that the page loads the URL from the extra and that the WebView's client
 * passes every navigation to the subclass's shouldOverrideUrlLoading. The subclass records each
 * URL it receives and claims only those that do not start with "http".
 */
package com.norvarel.qu.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.quaveza.gcenter.sdk.activity.GCPayActivity;
import com.quaveza.gcenter.sdk.model.WebPageOption;
import com.quaveza.gcenter.sdk.utils.GCWebUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QWebViewActivityTest {

    /** Takes over the navigations that are no web pages. */
    public static class DeepLinkPage extends GCPayActivity {
        String handed;

        @Override
        public boolean shouldOverrideUrlLoading(View webView, String url) {
            handed = url;
            // Any URL not starting with "http" is claimed here without asking the parent. Web URLs
            // are left to GCPayActivity's own rule, and the asserts below expect that rule to
            // return false for them.
            return !url.startsWith("http") || super.shouldOverrideUrlLoading(webView, url);
        }
    }

    @Test
    public void loadsTheUrlOfItsExtraAndHandsNavigationsToTheSubclass() {
        Application app = RuntimeEnvironment.getApplication();
        WebPageOption option = new WebPageOption();
        option.url = "https://pay.example/cashier?order=7";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Only records the started intent; the test launches the activity itself below.
        GCWebUtils.openPayActivity(game, option);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(GCPayActivity.class.getName(), opened.getComponent().getClassName());

        // Keeps the extras of the SDK's intent but points it at the test subclass.
        DeepLinkPage page = Robolectric.buildActivity(DeepLinkPage.class,
                new Intent(opened).setClass(app, DeepLinkPage.class)).setup().get();
        // Only the prefix is checked, so the loaded URL may carry more after the given one.
        assertTrue(shadowOf(page.getWebView()).getLastLoadedUrl().startsWith("https://pay.example/cashier?order=7"));

        WebViewClient client = shadowOf(page.getWebView()).getWebViewClient();
        // A weixin: link is claimed by the subclass, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(page.getWebView(), "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", page.handed);
        // An https link goes through the parent and is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(page.getWebView(), "https://pay.example/done"));
        assertEquals("https://pay.example/done", page.handed);
    }
}
