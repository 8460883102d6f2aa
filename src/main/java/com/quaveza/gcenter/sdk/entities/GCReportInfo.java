/*
 * Holds one role report and has no setters, so values come only through the nested Builder. The
 * Builder's defaults mark each unset id, name or level as unknown and each time as "0". The
 * package-private constructor copies every builder field into the report. toMap exposes all
 * fourteen fields under camelCase keys, and toString prints them for logs.
 */
package com.quaveza.gcenter.sdk.entities;

import java.util.HashMap;

public class GCReportInfo {


    private String openId;
    private String userId;
    private String infoType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String serverID;
    private String serverName;
    private String sectID;
    private String sectName;
    private String roleCreateTime;
    private String roleLevelUpTime;
    private String extension;


    /**
     * These are the values for infoType. The builder defaults to TYPE_INFO, and TYPE_LOGON carries
     * the role_create value.
     */
    public final static String TYPE_LOGIN = "role_login";
    public final static String TYPE_INFO = "role_info";
    public final static String TYPE_LOGON = "role_create";


    //未知的 id
    public static final String ID_UN_KNOW = "-1";
    //未知的 name
    public static final String NAME_UN_KNOW = "unknow";
    //未知的 level
    public static final String LEVEL_UN_KNOW = "-1";


    public String getUserId() {
        return userId;
    }

    /**
     * Package-private, so callers outside the package must go through Builder.build(). It copies
     * the builder's current values rather than keeping the builder, so changing the builder
     * afterwards leaves this report unchanged.
     */
    GCReportInfo(Builder builder) {
        this.openId = builder.openId;
        this.infoType = builder.infoType;
        this.userId = builder.userId;
        this.roleID = builder.roleID;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.vipLevel = builder.vipLevel;
        this.serverID = builder.serverID;
        this.serverName = builder.serverName;
        this.sectID = builder.sectID;
        this.sectName = builder.sectName;
        this.roleCreateTime = builder.roleCreateTime;
        this.roleLevelUpTime = builder.roleLevelUpTime;
        this.extension = builder.extension;
    }

    public String getInfoType() {
        return infoType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSectID() {
        return sectID;
    }

    public String getSectName() {
        return sectName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public String getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "GCReportInfo{" +
                "openId='" + openId + '\'' +
                ", userId='" + userId + '\'' +
                ", infoType='" + infoType + '\'' +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sectID='" + sectID + '\'' +
                ", sectName='" + sectName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelUpTime='" + roleLevelUpTime + '\'' +
                ", extension='" + extension + '\'' +
                '}';
    }

    /**
     * Each key is the field's own name. A value is null only if a builder setter was given null,
     * since the setters don't check their input.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("infoType", infoType);
        map.put("openId", openId);
        map.put("roleID", roleID);
        map.put("roleName", roleName);
        map.put("roleLevel", roleLevel);
        map.put("vipLevel", vipLevel);
        map.put("serverID", serverID);
        map.put("serverName", serverName);
        map.put("sectID", sectID);
        map.put("sectName", sectName);
        map.put("roleCreateTime", roleCreateTime);
        map.put("roleLevelUpTime", roleLevelUpTime);
        map.put("extension", extension);
        map.put("userId", userId);
        return map;
    }

    /**
     * Defaults: openId and extension are empty; userId, roleID, vipLevel, serverID and sectID are
     * "-1"; the names are "unknow"; roleLevel is "-1"; and infoType is role_info. Each setter
     * returns this so calls can be chained.
     */
    public static class Builder {
        String openId = "";
        String userId = ID_UN_KNOW;
        String infoType = TYPE_INFO;
        String roleID = ID_UN_KNOW;
        String roleName = NAME_UN_KNOW;
        String roleLevel = LEVEL_UN_KNOW;
        String vipLevel = ID_UN_KNOW;
        String serverID = ID_UN_KNOW;
        String serverName = NAME_UN_KNOW;

        String sectID = ID_UN_KNOW;
        String sectName = NAME_UN_KNOW;
        /**
         * The times default to the string "0" rather than an unknown marker, so an unset time
         * reads as zero downstream.
         */
        String roleCreateTime = "0";
        String roleLevelUpTime = "0";
        String extension = "";


        /**
         * Any string is accepted here, and nothing limits infoType to the three TYPE_ constants.
         */
        public Builder setInfoType(String infoType) {
            this.infoType = infoType;
            return this;
        }

        public Builder setRoleID(String roleID) {
            this.roleID = roleID;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setServerID(String serverID) {
            this.serverID = serverID;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder setSectID(String sectID) {
            this.sectID = sectID;
            return this;
        }

        public Builder setSectName(String sectName) {
            this.sectName = sectName;
            return this;
        }

        public Builder setRoleCreateTime(String roleCreateTime) {
            this.roleCreateTime = roleCreateTime;
            return this;
        }

        public Builder setRoleLevelUpTime(String roleLevelUpTime) {
            this.roleLevelUpTime = roleLevelUpTime;
            return this;
        }

        public Builder setExtension(String extension) {
            this.extension = extension;
            return this;
        }


        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        /**
         * Each call returns a new report holding a snapshot of the current values. For example,
         * build(), then setRoleLevel("5"), then build() again yields two reports with roleLevel
         * "-1" and "5".
         */
        public GCReportInfo build() {
            return new GCReportInfo(this);
        }
    }

}
