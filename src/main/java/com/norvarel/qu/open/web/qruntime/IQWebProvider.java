/*
 * Service that QRuntime.openUrl looks up in ServiceManager; QWebViewProvider implements it by
 * starting the web container.
 */
package com.norvarel.qu.open.web.qruntime;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens web pages for the runtime (QRuntime); the app registers it in the service registry.
 */
public interface IQWebProvider {

    void openUrl(Context context, String url, Bundle extras);
}
