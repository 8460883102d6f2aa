package com.norvarel.qu.open;

import android.app.Application;
import android.content.Context;

import com.norvarel.bridge.AppContextHolder;
import com.norvarel.open.webcache.WebCacheManager;

/**
 * The web container's start: the app's H5 bridge (what pages may ask of the app), its native id,
 * and the web cache.
 */
public class QApp {

    private static Application application;
    private static IH5LocaleBridge bridge;
    private static String nativeId;
    private static String cidForInno;
    private static String b64KeyForInno;

    public static void init(Application app, IH5LocaleBridge h5Bridge, String id) {
        application = app;
        bridge = h5Bridge;
        nativeId = id;
        AppContextHolder.setContext(app);
        WebCacheManager.getInstance().init(app);
    }

    public static Context getContext() {
        return application;
    }

    public static IH5LocaleBridge getBridge() {
        return bridge;
    }

    public static String getNativeId() {
        return nativeId;
    }

    public static void setCidForInno(String cid) {
        cidForInno = cid;
    }

    public static void setB64KeyForInno(String key) {
        b64KeyForInno = key;
    }
}
