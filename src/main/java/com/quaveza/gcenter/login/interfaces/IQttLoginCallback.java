/*
 * Login reports uid, token and whether the session is a guest one; failures carry a message.
 */
package com.quaveza.gcenter.login.interfaces;

/**
 * 登录、登出结果回调
 */
public interface IQttLoginCallback {

    void loginSuccess(String uid, String token, boolean guest);

    void loginFailure(String msg);

    void logoutSuccess();

    void logoutFailure(String msg);
}
