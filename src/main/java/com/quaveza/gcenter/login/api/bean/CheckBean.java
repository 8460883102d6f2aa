/*
 * Read-only holder of the verification secret.
 */
package com.quaveza.gcenter.login.api.bean;

/**
 * 校验结果，secret 用于随后的修改或找回密码
 */
public class CheckBean {

    private String secret;

    public String getSecret() {
        return secret;
    }
}
