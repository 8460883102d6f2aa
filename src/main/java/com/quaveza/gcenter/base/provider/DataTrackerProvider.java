/*
 * Provides data-tracker settings as the singleton IDataTrackerProvider service. Only the app name
 * comes from configuration; every other value is a fixed constant.
 */
package com.quaveza.gcenter.base.provider;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.open.qbase.e.TrackerProvider;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.quaveza.gcenter.base.manager.GCConfigManager;

@QkServiceDeclare(api = IDataTrackerProvider.class, singleton = true)
public class DataTrackerProvider extends TrackerProvider {

    @Override
    public String getAppName() {
        return GCConfigManager.getAppNameEn();
    }

    @Override
    public String getServerAddress() {
        return "http://log-service.example";
    }

    @Override
    public String getDefaultTopic() {
        return "log_qtt_gamecenter_gapp";
    }

    /**
     * No command topic is supplied, but getCmdServerAddress below still returns a fixed address.
     */
    @Override
    public String getCmdTopic() {
        return null;
    }

    @Override
    public String getInnoServerAddress() {
        return "http://inno-log.example/report";
    }

    @Override
    public String getInnoTopic() {
        return "";
    }

    @Override
    public String getCmdServerAddress() {
        return "http://cmd-log.example/report";
    }
}
