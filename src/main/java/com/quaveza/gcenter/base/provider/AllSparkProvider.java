/*
 * Supplies app identity and configuration values to the framework as the AppInfoProvider service,
 * which the annotation registers as a singleton. Most getters delegate directly to GCConfigManager
 * static accessors or to ApkInstaller. Three config fields fall back to fixed defaults when they
 * are empty. Switch data comes from the GCSwitchManager singleton, and attribution links are
 * passed on to GCAttributionReporter.
 */
package com.quaveza.gcenter.base.provider;

import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.AppInfoProvider;
import com.norvarel.open.qbase.abswitch.ConfigCallback;
import com.quaveza.gcenter.base.manager.GCAttributionReporter;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCSwitchManager;

import java.util.ArrayList;

/**
 * 必要参数实现类
 */

@QkServiceDeclare(api = AppInfoProvider.class, singleton = true)
public class AllSparkProvider implements AppInfoProvider {

    public String getNativeId() {
        return GCConfigManager.getNativeId();
    }

    @Override
    public String getVersionAdminId() {
        return GCConfigManager.getVersionId();
    }

    @Override
    public String getAntiSpyId() {
        return GCConfigManager.getClientId();
    }

    public String getAppNameId() {
        return GCConfigManager.getAppNameEn();
    }

    @Override
    public boolean isDebugMode() {
        return GCConfigManager.isDebug();
    }

    @Override
    public String getFlavor() {
        return ApkInstaller.getChannel(App.getInstance());
    }

    public String getVersionName() {
        return ApkInstaller.getVersionName();
    }

    /**
     * The int version code becomes its decimal string, so 42 is returned as "42".
     */
    public String getVersionCode() {
        return String.valueOf(ApkInstaller.getVersionCode());
    }

    @Override
    public String getGlobalConfigFlagAppId() {
        // TextUtils.isEmpty treats both null and "" as empty, so an unset field yields "1". Any
        // other value, including whitespace, is returned unchanged.
        String appId = GCConfigManager.getConfig().GLOBAL_CONFIG_FLAG_APP_ID;
        if (TextUtils.isEmpty(appId)) {
            return "1";
        }
        return appId;
    }

    @Override
    public String getAbTestMaiDianTopic() {
        // Same empty rule as the app id getters, with "abtest_log" as the fallback topic.
        String topic = GCConfigManager.getConfig().ABTEST_MAIDIAN_TOPICID;
        if (TextUtils.isEmpty(topic)) {
            return "abtest_log";
        }
        return topic;
    }

    @Override
    public ConfigCallback getIAppGConfigCallback() {
        return GCSwitchManager.getInstance().getConfigCallback();
    }

    @Override
    public ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePair() {
        // A new one-element list is built on every call: a single pair named "name" whose value is
        // whatever GCSwitchManager.getNames() returns.
        ArrayList<NameValueUtils.NameValuePair> list = new ArrayList();
        list.add(new NameValueUtils.NameValuePair("name", GCSwitchManager.getInstance().getNames()));
        return list;
    }

    @Override
    public String getAppAccountID() {
        return GCConfigManager.getAccountId();
    }

    @Override
    public String getAbTestAppId() {
        // Same fallback to "1" as getGlobalConfigFlagAppId, but read from the ABTEST_APP_ID field.
        String appId = GCConfigManager.getConfig().ABTEST_APP_ID;
        if (TextUtils.isEmpty(appId)) {
            return "1";
        }
        return appId;
    }

    @Override
    public int getAppIconResId() {
        return GCConfigManager.getAppIconResId();
    }

    @Override
    public void attributionCallback(String link) {
        // The link is logged at info level before it goes to the reporter. A null link is logged
        // as the text "null".
        Log.i("GCenterSdkLog-nlx", "link:" + link);
        GCAttributionReporter.updateDeepLink(link);
    }
}
