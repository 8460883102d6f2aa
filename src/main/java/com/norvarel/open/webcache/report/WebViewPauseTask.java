/*
 * Wraps an android.webkit WebView in a Runnable whose run hands it to H5InjectHelper.pauseWebView;
 * instances come only from create.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class WebViewPauseTask implements Runnable {

    private final WebView webView;

    private WebViewPauseTask(WebView webView) {this.webView = webView;}

    public static Runnable create(WebView webView) {
        return new WebViewPauseTask(webView);
    }


    @Override
    public void run() {
        H5InjectHelper.pauseWebView(webView);
    }
}
