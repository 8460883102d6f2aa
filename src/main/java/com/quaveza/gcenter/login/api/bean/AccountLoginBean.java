/*
 * Login result carrying the member id and token, exposed only through getters.
 */
package com.quaveza.gcenter.login.api.bean;

/**
 * 账号登录结果
 */
public class AccountLoginBean {

    private String member_id;
    private String token;

    public String getMember_id() {
        return member_id;
    }

    public String getToken() {
        return token;
    }
}
