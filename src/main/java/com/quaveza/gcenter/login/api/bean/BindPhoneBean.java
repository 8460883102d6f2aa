package com.quaveza.gcenter.login.api.bean;

/**
 * 绑定手机号查询结果
 */
public class BindPhoneBean {
}
