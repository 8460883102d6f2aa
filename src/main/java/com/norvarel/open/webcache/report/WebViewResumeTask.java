/*
 * Wraps a com.tencent.smtt.sdk WebView, not an android.webkit one, in a Runnable whose run hands
 * it to H5InjectHelper.resumeWebView; instances come only from create.
 */
package com.norvarel.open.webcache.report;

final class WebViewResumeTask implements Runnable {

    private final com.tencent.smtt.sdk.WebView webView;

    private WebViewResumeTask(com.tencent.smtt.sdk.WebView webView) {this.webView = webView;}

    public static Runnable create(com.tencent.smtt.sdk.WebView webView) {
        return new WebViewResumeTask(webView);
    }


    @Override
    public void run() {
        H5InjectHelper.resumeWebView(webView);
    }
}
