/*
 * Builds the update-check address once, when the class loads. BaseApplication.isReady() picks the
 * base host, and the path and AppConfig's version admin id are then appended.
 */
package com.norvarel.open.qbase.upgrade;

import com.norvarel.open.qbase.BaseApplication;
import com.norvarel.open.qbase.f.AppConfig;

public class UpgradeConfig {

    public static final String BASE_URL = BaseApplication.isReady() ? "http://test.api-upgrade.example"
            : "https://api-platform.example";

    public static String UPDATE_URL = BASE_URL + "/app/update/" + AppConfig.getVersionAdminId();
}
