/*
 * One implementation receives every SDK lifecycle result as a code and message; login also passes
 * the user info.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entities.GCUserInfo;

/**
 * SDK 回调给游戏：初始化、登录、登出、退出
 */
public interface IGCCallBack {

    void initCallBack(int code, String msg);

    void loginCallBack(int code, String msg, GCUserInfo userInfo);

    void logoutCallBack(int code, String msg);

    void exitCallBack(int code, String msg);
}
