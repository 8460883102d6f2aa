/*
 * Extends the base error-code set with integer codes for a missing user, payment preconditions,
 * payment results and Alipay authorisation failures, which callers compare against returned ints.
 */
package com.quaveza.gcenter.sdk.common;

import com.quaveza.gcenter.base.common.GBaseCode;

/**
 * 错误码定义
 * {@link com.quaveza.gcenter.base.common.GBaseCode} 有一些定义的常用错误码
 */
public class GCCode extends GBaseCode {

    /**
     * The user code is positive. Payment precondition errors run from -1 down to -6, so none of
     * them equals CODE_PAY_SUCCESS (0) or CODE_PAY_FAILED (1).
     */
    public static final int CODE_USER_NOT_EXIST = 10001;
    public static final int ERROR_PAY_NO_CONTEXT = -1;
    public static final int ERROR_PAY_NO_INFO = -2;
    public static final int ERROR_PAY_MONEY_ZERO = -3;
    public static final int ERROR_PAY_NO_MID = -4;
    public static final int ERROR_PAY_USER_GUEST = -5;
    public static final int ERROR_PAY_USER_GUEST_TO_NORMAL = -6;

    //--------------------------Pay-----------------------------
    //支付成功
    public static final int CODE_PAY_SUCCESS = 0;
    //支付失败
    public static final int CODE_PAY_FAILED = 1;


//========支付宝登录============================================
    //未初始化登录
    public static final int ERROR_ALI_AUTH_NO_LOGIN = -100;
    //没获取到支付宝的隐式授权
    public static final int ERROR_ALI_AUTH_NO_ATX = -200;
    //没有执行手机授权
    public static final int ERROR_ALI_AUTH_NO_ACCESS = -300;
    //构建认证请求参数失败
    public static final int ERROR_ALI_AUTH_LOAD_PARAM = -400;
    //没有获取到Activity
    public static final int ERROR_ALI_AUTH_NO_CLIENT = -500;


}
