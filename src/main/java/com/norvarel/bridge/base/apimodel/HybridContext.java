/*
 * Carries the context and web view a bridge call came from, so handlers can reach the UI and
 * features that need an activity.
 */
package com.norvarel.bridge.base.apimodel;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Where a page's call comes from: the page's activity and its web view.
 */
public class HybridContext {

    private final Context context;

    /**
     * Public and not final, unlike the context, so any code may replace the view after
     * construction.
     */
    public View mWebView;

    public HybridContext(Context context, View webView) {
        this.context = context;
        this.mWebView = webView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null when the web view does not live in an activity.
     */
    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }
}
