/*
 * Configures the web cache through IWebCacheConfig. The platform id is the GCConfigManager version
 * id and the member id comes from GCUserInfoManager; every other value is fixed. Unlike the other
 * providers here, the annotation does not set singleton = true.
 */
package com.quaveza.gcenter.base.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.webcache.IWebCacheConfig;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;

@QkServiceDeclare(api = IWebCacheConfig.class)
public class WebCacheProvider implements IWebCacheConfig {
    @Override
    public String getPlatformId() {
        return GCConfigManager.getVersionId();
    }

    @Override
    public String getMemberId() {
        return GCUserInfoManager.get().getMemberId();
    }

    @Override
    public int getReportPercent() {
        // Fixed at 100 regardless of configuration or build type.
        return 100;
    }

    /**
     * The flags below are constants: debug off, delayed report on, enable and inside off. Changing
     * them means editing these return values.
     */
    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isDelayReport() {
        return true;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isInside() {
        return false;
    }
}
