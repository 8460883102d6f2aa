/*
 * Result callbacks for init, login, exit and logout, each with a status code and message; login
 * also carries the user info.
 */
package com.quaveza.gcenter.base.platform;

/***
 * 平台包的不同阶段的回调
 */
public interface IPlatformCallBack {
    void initCallBack(int ret, String msg);

    void loginCallBack(int ret, String msg, PlatformUserInfo userInfo);

    void exitCallBack(int ret, String msg);

    void logoutCallBack(int ret, String msg);
}
