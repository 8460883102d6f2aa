/*
 * Mutable login result holding the ticket, channel id, guest flag, sdk type and extra fields, with
 * app id and platform read from configuration each time an instance is created.
 */
package com.quaveza.gcenter.sdk.entities;

import com.quaveza.gcenter.base.manager.GCConfigManager;

import java.util.HashMap;

/**
 * 用户信息
 */
public class GCUserInfo {

    public String ticket;
    public String channelID;
    //是否是游客
    public boolean isGuest = false;
    public String sdkType = "na";
    //扩展字段
    public HashMap<String, String> ext = new HashMap<>();


    public String appId = GCConfigManager.getAppId();

    public String platform = GCConfigManager.getConfig().APP_PLATFORM;

    /**
     * The ticket is printed under the label gCenterTicket, not ticket, which matters when
     * searching logs for it.
     */
    @Override
    public String toString() {
        return "{" +
                "isGuest=" + isGuest +
                ", channelID='" + channelID + '\'' +
                ", gCenterTicket='" + ticket + '\'' +
                ", appId='" + appId + '\'' +
                ", platform='" + platform + '\'' +
                ", sdkType='" + sdkType + '\'' +
                ", ext=" + ext +
                ", isGuest=" + isGuest +
                '}';
    }
}
