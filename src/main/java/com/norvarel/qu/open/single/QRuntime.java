package com.norvarel.qu.open.single;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.qu.open.QApp;
import com.norvarel.qu.open.web.qruntime.IQWebProvider;

/**
 * Opens what a QR link names: a web page in the app's web container, or a game, which the game
 * runtime app (the handler of qruntime:// links) runs.
 */
public class QRuntime {

    private static final String TAG = "QRuntime";

    /**
     * Created eagerly with the class, so getInstance always returns this same object.
     */
    private static final QRuntime INSTANCE = new QRuntime();

    public static QRuntime getInstance() {
        return INSTANCE;
    }

    public void openUrl(String url, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Looked up on every call, so a provider registered later is still found.
        IQWebProvider provider = ServiceManager.getService(IQWebProvider.class);
        if (provider == null) {
            Log.w(TAG, "no web provider for " + url);
            return;
        }
        provider.openUrl(QApp.getContext(), url, extras);
    }

    public void openGame(String appId, String source, Bundle extras) {
        Uri uri = new Uri.Builder().scheme("qruntime").authority("game")
                .appendQueryParameter("app_id", appId == null ? "" : appId)
                .appendQueryParameter("source", source == null ? "" : source)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Lets the start work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            QApp.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no game runtime for " + uri);
        }
    }
}
