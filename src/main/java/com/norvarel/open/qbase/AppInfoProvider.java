/*
 * Contract a host app implements to hand the library its settings: debug mode, flavor, icon
 * resource, a config callback, name/value pairs and several id strings, plus a hook that receives
 * an attribution string.
 */
package com.norvarel.open.qbase;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.qbase.abswitch.ConfigCallback;

import java.util.ArrayList;

public interface AppInfoProvider {

    boolean isDebugMode();

    String getFlavor();

    void attributionCallback(String attribution);

    int getAppIconResId();

    ConfigCallback getIAppGConfigCallback();

    ArrayList<NameValueUtils.NameValuePair> getGlobalConfigFlagNamePair();

    String getGlobalConfigFlagAppId();

    String getAbTestAppId();

    String getAbTestMaiDianTopic();

    String getVersionAdminId();

    String getAntiSpyId();

    String getAppAccountID();
}
