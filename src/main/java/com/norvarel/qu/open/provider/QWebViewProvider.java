/*
 * Starts the web container activity for a URL, passing the caller's extras along with the URL
 * under BridgeKeys.KEY_URL.
 */
package com.norvarel.qu.open.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.bridge.BridgeKeys;
import com.norvarel.qu.open.QWebViewActivity;
import com.norvarel.qu.open.web.qruntime.IQWebProvider;

/**
 * Opens pages in the web container, {@link QWebViewActivity}.
 */
public class QWebViewProvider implements IQWebProvider {

    @Override
    public void openUrl(Context context, String url, Bundle extras) {
        Intent intent = new Intent(context, QWebViewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The URL is put after the extras, so any KEY_URL entry already in extras is replaced by
        // url.
        intent.putExtra(BridgeKeys.KEY_URL, url);
        // Lets the start work when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
