/*
 * Read-only holder of the account and password from quick registration; the fields have getters
 * but no setters.
 */
package com.quaveza.gcenter.login.api.bean;

/**
 * 快速注册时服务端分配的账号和密码
 */
public class FastRegisterAccountBean {

    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }
}
