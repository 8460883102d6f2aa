package com.norvarel.qu.open;

import android.app.Activity;

/**
 * An activity that shows a page in the app's web view.
 */
public abstract class AbstractWebViewActivity extends Activity {

    public abstract QAppWebView getWebView();
}
