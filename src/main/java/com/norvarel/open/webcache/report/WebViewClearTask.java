/*
 * Wraps an android.webkit WebView in a Runnable whose run hands it to H5InjectHelper.clearWebView;
 * instances come only from create.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class WebViewClearTask implements Runnable {

    private final WebView webView;

    private WebViewClearTask(WebView webView) {this.webView = webView;}

    public static Runnable create(WebView webView) {
        return new WebViewClearTask(webView);
    }


    @Override
    public void run() {
        H5InjectHelper.clearWebView(webView);
    }
}
