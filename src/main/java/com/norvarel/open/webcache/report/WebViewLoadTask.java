/*
 * Wraps a com.tencent.smtt.sdk WebView, not an android.webkit one, in a Runnable whose run hands
 * it to H5InjectHelper.loadWebView; instances come only from create.
 */
package com.norvarel.open.webcache.report;

final class WebViewLoadTask implements Runnable {

    private final com.tencent.smtt.sdk.WebView webView;

    private WebViewLoadTask(com.tencent.smtt.sdk.WebView webView) {this.webView = webView;}

    public static Runnable create(com.tencent.smtt.sdk.WebView webView) {
        return new WebViewLoadTask(webView);
    }


    @Override
    public void run() {
        H5InjectHelper.loadWebView(webView);
    }
}
