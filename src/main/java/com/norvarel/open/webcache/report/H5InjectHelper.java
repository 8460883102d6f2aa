/*
 * Injects a performance script into pages whose URL contains any offline URL known to
 * OfflineStore, for both the platform WebView and the TBS WebView. The script is fetched over HTTP
 * into a static field and reused by later pages. While it is still empty, the fetch runs on the
 * shared thread pool and the injection is posted back to the view afterwards. Every
 * evaluateJavascript or loadUrl call here runs from a Runnable posted to the view, so it runs on
 * the thread that owns the WebView.
 */
package com.norvarel.open.webcache.report;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norvarel.framework.core.utils.ThreadPool;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.webcache.core.OfflineStore;
import com.norvarel.platform.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class H5InjectHelper {

    /**
     * Empty until a fetch succeeds; read on view threads and written by loadScript on a pool
     * thread.
     */
    private static String script = null;
    private static volatile boolean loading = false;

    //================================     Android WebView     ================================//

    public static void injectIfMatched(WebView andWV, String url) {
        if (!matchesUrl(url)) {
            return;
        }
        // Deferred with post so the script is evaluated on the view's thread after its current
        // work, even when this is called from another thread.
        andWV.post(() -> injectScript(andWV));
    }

    private static void injectScript(WebView andWV) {
        if (!TextUtils.isEmpty(script)) {
            // evaluateJavascript exists from API 19; older versions run the script by loading a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                andWV.evaluateJavascript(script, null);
            } else {
                andWV.loadUrl("javascript:" + script);
            }

            Logger.debugWithTag("H5LocalInjectSDK", "injectJsResponse");
        } else {
            // No script yet: fetch it in the background, then inject it once the fetch ends.
            postInject(andWV);
        }
    }


    //================================       TBS WebView       ================================//


    public static void injectIfMatched(com.tencent.smtt.sdk.WebView tbsWV, String url) {
        if (!matchesUrl(url)) {
            return;
        }
        tbsWV.post(() -> injectScript(tbsWV));
    }

    private static void injectScript(com.tencent.smtt.sdk.WebView tbsWV) {
        // Same flow as the platform WebView overload, using the TBS view's own methods.
        if (!TextUtils.isEmpty(script)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tbsWV.evaluateJavascript(script, null);
            } else {
                tbsWV.loadUrl("javascript:" + script);
            }

            Logger.debugWithTag("H5LocalInjectSDK", "injectJsResponse");
        } else {
            postInject(tbsWV);
        }
    }

    //================================     Inject Common API     ================================//


    // 在后台线程加载脚本，再回到 WebView 线程注入
    private static void postInject(WebView andWV) {
        ThreadPool.getInstance().execute(() -> loadAndInject(andWV));
    }

    private static void loadAndInject(WebView andWV) {
        loadScript();
        andWV.post(() -> injectCached(andWV));
    }

    private static void injectCached(WebView andWV) {
        injectScriptNow(andWV);
    }

    private static void postInject(com.tencent.smtt.sdk.WebView tbsWV) {
        ThreadPool.getInstance().execute(() -> loadAndInject(tbsWV));
    }

    private static void loadAndInject(com.tencent.smtt.sdk.WebView tbsWV) {
        loadScript();
        tbsWV.post(() -> injectCached(tbsWV));
    }

    private static void injectCached(com.tencent.smtt.sdk.WebView tbsWV) {
        injectScriptNow(tbsWV);
    }

    //================================     Inject Method API     ================================//

    private static synchronized void loadScript() {
        // Runs under the class lock, so fetches happen one at a time. A caller that waited for the
        // lock finds loading false again and performs its own fetch, overwriting script.
        if (loading) {
            return;
        }

        loading = true;
        try {
            // On failure the exception is printed and script keeps its previous value, so
            // injectScriptNow then does nothing if it was empty.
            script = HttpClient.getInstance().request(Method.Get, "https://static.example/offline/performance/performance.js", new HashMap<>(), new ArrayList<>());
        } catch (Exception e) {
            e.printStackTrace();
        }

        loading = false;
    }

    private static void injectScriptNow(WebView andWV) {
        // Unlike injectScript, this drops an empty script instead of starting another fetch, so a
        // failed download does not loop.
        if (!TextUtils.isEmpty(script)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                andWV.evaluateJavascript(script, null);
            } else {
                andWV.loadUrl("javascript:" + script);
            }

            Logger.debugWithTag("H5LocalInjectSDK", "injectJsResponse");
        }
    }

    private static void injectScriptNow(com.tencent.smtt.sdk.WebView tbsWV) {
        if (!TextUtils.isEmpty(script)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tbsWV.evaluateJavascript(script, null);
            } else {
                tbsWV.loadUrl("javascript:" + script);
            }

            Logger.debugWithTag("H5LocalInjectSDK", "injectJsResponse");
        }
    }


    //================================     WebView Tasks     ================================//

    static void pauseWebView(WebView andWV) {
        andWV.onPause();
    }

    static void clearWebView(WebView andWV) {
        andWV.clearHistory();
    }

    static void destroyWebView(WebView andWV) {
        andWV.destroy();
    }

    static void loadWebView(com.tencent.smtt.sdk.WebView tbsWV) {
        tbsWV.reload();
    }

    static void resumeWebView(com.tencent.smtt.sdk.WebView tbsWV) {
        tbsWV.onResume();
    }

    static void stopWebView(com.tencent.smtt.sdk.WebView tbsWV) {
        tbsWV.stopLoading();
    }


    //================================     Inject Utils    ================================//


    public static boolean matchesUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Set<String> offlineUrls = OfflineStore.getInstance().getOfflineUrls();
        // With no known offline URLs, nothing is injected.
        if (offlineUrls == null || offlineUrls.isEmpty()) {
            return false;
        }

        for (String offlineUrl : offlineUrls) {
            // Substring match: a stored entry site/app matches site/app/index.html and
            // site/app?x=1, and the first hit ends the loop.
            if (url != null && offlineUrl != null && url.indexOf(offlineUrl) != -1) {
                return true;
            }
        }

        return false;
    }
}
