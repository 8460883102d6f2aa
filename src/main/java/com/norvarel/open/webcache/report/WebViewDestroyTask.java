/*
 * Wraps an android.webkit WebView in a Runnable whose run hands it to
 * H5InjectHelper.destroyWebView; instances come only from create.
 */
package com.norvarel.open.webcache.report;

import android.webkit.WebView;

final class WebViewDestroyTask implements Runnable {

    private final WebView webView;

    private WebViewDestroyTask(WebView webView) {this.webView = webView;}

    public static Runnable create(WebView webView) {
        return new WebViewDestroyTask(webView);
    }


    @Override
    public void run() {
        H5InjectHelper.destroyWebView(webView);
    }
}
