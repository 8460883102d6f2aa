/*
 * Static facade over the AppInfoProvider service registered with ServiceManager. Each call looks
 * the provider up again and delegates to it. When no provider is registered, the string getters
 * other than getVersionAdminId return an empty string. In the same case getAppGConfigCallback and
 * getGlobalConfigFlagNamePairs return null, isDebugMode returns false, and reportAttribution does
 * nothing.
 */
package com.norvarel.open.qbase.f;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.abswitch.ConfigCallback;
import com.norvarel.qu.open.lite.R;

import java.util.ArrayList;

public class AppConfig {

    public static String getVersionAdminId() {
        return getProvider().getVersionAdminId();
    }


    public static String getAntiSpyId() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getAntiSpyId();
    }


    /**
     * Without a provider this returns false, so the H5 bridge and TrackerProvider then take their
     * non-debug paths.
     */
    public static boolean isDebugMode() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return false;
        }
        return provider.isDebugMode();
    }


    public static String getFlavor() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getFlavor();
    }

    /**
     * The lookup is not cached, so a provider registered later is picked up by the next call.
     */
    private static AppInfoProvider getProvider() {
        return ServiceManager.getService(AppInfoProvider.class);
    }


    public static String getAbTestMaiDianTopic() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getAbTestMaiDianTopic();
    }

    public static ConfigCallback getAppGConfigCallback() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return null;
        }
        return provider.getIAppGConfigCallback();
    }

    /**
     * Callers must handle null here, unlike the string getters, which fall back to an empty
     * string.
     */
    public static ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePairs() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return null;
        }
        return provider.getGlobalConfigFlagNamePair();
    }

    public static String getGlobalConfigFlagAppId() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getGlobalConfigFlagAppId();
    }


    public static String getAppAccountID() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getAppAccountID();
    }

    public static String getAbTestAppId() {
        AppInfoProvider provider = getProvider();
        if (provider == null) {
            return "";
        }
        return provider.getAbTestAppId();
    }

    public static void reportAttribution(String source) {
        AppInfoProvider provider = getProvider();
        if (provider == null) return;
        provider.attributionCallback(source);
    }

    /**
     * Falls back to the bundled launcher drawable when there is no provider or the provider
     * reports 0, the value Android uses for "no resource".
     */
    public static int getAppIconResId() {
        AppInfoProvider provider = getProvider();
        int resId = provider != null ? provider.getAppIconResId() : 0;
        if (resId == 0) {
            resId = R.drawable.spark_lite_fake_ic_launcher;
        }
        return resId;
    }
}
