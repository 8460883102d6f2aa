package com.quaveza.gcenter.base.platform;

import java.util.ArrayList;

/**
 * 平台包的权限申请
 */
public interface IPlatformPermission {
    /**
     * 平台包需要申请的权限列表
     */
    ArrayList<String> getPermissionRequestList();
}
