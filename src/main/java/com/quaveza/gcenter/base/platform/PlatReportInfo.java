/*
 * Plain data holder for role and server details to report. Every field is a public String,
 * including numeric-looking ones such as levels and times.
 */
package com.quaveza.gcenter.base.platform;

public class PlatReportInfo {

    public String infoType;

    public String roleID;

    public String roleName;

    public String roleLevel;

    public String serverID;

    public String serverName;

    public String vipLevel;

    public String sectID;
    public String sectName;

    public String roleCreateTime;

    public String roleLevelUpTime;

    public String extension;

    public String userId;

}
