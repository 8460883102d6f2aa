package com.norvarel.qu.open;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.qu.open.web.bridge.basic.DWebView;

/**
 * The web view of the app's pages: the bridge's web view with DOM storage on.
 */
public class QAppWebView extends DWebView {

    public QAppWebView(Context context) {
        super(context);
        init();
    }

    public QAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setDomStorageEnabled(true);
    }
}
