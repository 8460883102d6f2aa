/*
 * Integer result and error codes for the base SDK, grouped by flow: pay results and errors,
 * authorization errors, share errors, and base, init, login, logout and exit results in their own
 * thousand ranges. The groups reuse small numbers, so a code means something only together with
 * the flow that returned it.
 */
package com.quaveza.gcenter.base.common;

public class GBaseCode {

    /**
     * The pay outcomes 0 and 1 are also the values of CODE_SHARE_SUCCESS and CODE_SHARE_FAIL
     * below.
     */
    public static final int CODE_PAY_SUCCESS = 0;
    public static final int CODE_PAY_FAILED = 1;

    /**
     * 支付错误码定义
     */
    public static final int ERROR_PAY_NO_CONTEXT = -1;
    /**
     * Pay precondition errors count down from -1 to -7, all negative and so apart from the 0/1 pay
     * outcomes.
     */
    public static final int ERROR_PAY_NO_INFO = -2;
    public static final int ERROR_PAY_MONEY_ZERO = -3;
    public static final int ERROR_PAY_NO_MID = -4;
    public static final int ERROR_PAY_USER_GUEST = -5;
    public static final int ERROR_PAY_USER_GUEST_TO_NORMAL = -6;
    public static final int ERROR_PAY_NO_NOTIFY_URL = -7;

    /**
     * 支付宝授权错误码
     */
    public static final int ERROR_ALI_AUTH_NO_LOGIN = -100;         // 没登录
    /**
     * Authorization errors step by -100, from -100 to -500, apart from the -1 to -7 pay errors.
     */
    public static final int ERROR_ALI_AUTH_NO_ATX = -200;           // 该用户无支付权限，非ATX
    public static final int ERROR_ALI_AUTH_NO_ACCESS = -300;        // accessToken无效或者过期
    public static final int ERROR_ALI_AUTH_LOAD_PARAM = -400;       // 授权获取字段参数错误
    public static final int ERROR_ALI_AUTH_NO_CLIENT = -500;        // 客户端未安装或者版本不支持

    /**
     * 分享相关错误码
     */
    public static final int ERROR_SHARE_PARAM = 1;
    /**
     * Share errors run from 1 to 5 and overlap the share result codes; for example, 2 is both
     * ERROR_SHARE_CONTEXT and CODE_SHARE_CANCEL.
     */
    public static final int ERROR_SHARE_CONTEXT = 2;
    public static final int ERROR_SHARE_MODEL = 3;
    // 缺少SD卡读写权限
    public static final int ERROR_SHARE_PERMISSION = 4;
    //  分享平台版本不支持，比如微信版本低
    public static final int ERROR_SHARE_SUPPORT = 5;

    /**
     * 基础SDK返回状态码
     */
    // 成功
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1001;
    public static final int CODE_CANCEL = 1002;

    /**
     * 初始化返回码
     */
    public static final int CODE_INIT_SUCCESS = 2000;
    public static final int CODE_INIT_FAILURE = 2001;

    /**
     * 登录返回码
     */
    public static final int CODE_LOGIN_SUCCESS = 3000;
    /**
     * Login failures add the cause to 3000: 3001 generic, 3002 not initialized, 3003 network, 3004
     * server.
     */
    public static final int CODE_LOGIN_FAILURE = 3001;
    public static final int CODE_LOGIN_FAILURE_NOT_INIT = 3002;
    public static final int CODE_LOGIN_FAILURE_NET_ERR = 3003;
    public static final int CODE_LOGIN_FAILURE_SER_ERR = 3004;

    /**
     * 登出返回码
     */
    public static final int CODE_LOGOUT_SUCCESS = 4000;
    public static final int CODE_LOGOUT_FAILURE = 4001;

    /**
     * 退出返回码
     */
    public static final int CODE_EXIT_SUCCESS = 5000;
    public static final int CODE_EXIT_CANCEL = 5001;


    public static final int CODE_USER_NOT_EXIST = 10001;

    /**
     * 错误码定义
     */
    public static final int CODE_NO_INIT = -2000;

    /**
     * Token 失效，需重新登录
     */
    public static final int CODE_GC_TOKEN_EXPIRE = -10001;

    /**
     * 分享返回码
     */
    public static final int CODE_SHARE_SUCCESS = 0;
    public static final int CODE_SHARE_FAIL = 1;
    public static final int CODE_SHARE_CANCEL = 2;

    public static final int CODE_NOT_INSTALL = 3;
}
