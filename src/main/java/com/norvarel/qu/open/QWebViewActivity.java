package com.norvarel.qu.open;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvarel.bridge.BridgeKeys;
import com.norvarel.open.webcache.WebCacheManager;
import com.norvarel.open.webcache.report.H5InjectHelper;
import com.norvarel.open.webcache.report.WebCacheTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The web container: shows the page of the intent's {@link BridgeKeys#KEY_URL} in a
 * {@link QAppWebView} that carries the JS bridge with the app's registered API handlers.
 * Subclasses may give their own layout (the first QAppWebView in it is used, else one is added),
 * adjust the web view in {@link #onViewCreated()} and take over navigations in
 * {@link #shouldOverrideUrlLoading(View, String)}.
 */
public class QWebViewActivity extends AbstractWebViewActivity {

    private QAppWebView webView;
    private PageLayout pageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ViewGroup content = findViewById(android.R.id.content);
            webView = findWebView(content);
            if (webView == null) {
                webView = new QAppWebView(this);
                content.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        } else {
            webView = new QAppWebView(this);
            pageLayout = new PageLayout(this, intent, webView, () -> webView.reload());
            setContentView(pageLayout.root);
        }
        if (intent.hasExtra(BridgeKeys.KEY_BACKGROUND_COLOR)) {
            webView.setBackgroundColor(intent.getIntExtra(BridgeKeys.KEY_BACKGROUND_COLOR, 0));
        }
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (pageLayout != null) {
                    pageLayout.setTitle(title);
                }
            }
        });
        webView.addRegisteredApiHandlers();
        onViewCreated();
        String url = intent.getStringExtra(BridgeKeys.KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private static QAppWebView findWebView(View view) {
        if (view instanceof QAppWebView) {
            return (QAppWebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                QAppWebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The layout of the page; 0 for the container's own view. */
    protected int getContentLayoutId() {
        return 0;
    }

    /** Called once the web view exists, before the page loads. */
    protected void onViewCreated() {
    }

    @Override
    public QAppWebView getWebView() {
        return webView;
    }

    /**
     * A navigation of the page; true when the activity took it over, false lets the web view load
     * it.
     */
    public boolean shouldOverrideUrlLoading(View webView, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    private class PageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return QWebViewActivity.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return QWebViewActivity.this.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebCacheTracker.getInstance().onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            WebCacheTracker.getInstance().onPageFinished(url);
            H5InjectHelper.injectIfMatched(view, url);
        }

        /** Serves the files of a stored offline package. */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            File file = WebCacheManager.getInstance().getOfflineFile(url);
            if (file == null) {
                return null;
            }
            try {
                String type = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                return new WebResourceResponse(type, "UTF-8", new FileInputStream(file));
            } catch (IOException e) {
                WebCacheTracker.getInstance().onPageError(url, e.toString());
                return null;
            }
        }
    }
}
