package com.quaveza.gcenter.login.common;

/**
 * 登录模块的统一常量
 *
 */
public class Common {

    /**
     * 历史登录帐号 key值
     */
    public static final String KEY_SP_LOGIN_HISTORY_LIST = "gl_login_history_list_mid";
}
