/*
 * Holds package-private path constants that GCQttApi appends to its fixed host to form each
 * request URL.
 */
package com.quaveza.gcenter.platform.api;

public class GcQttConstant {
    final static String URL_CHEAT_CHECK = "/x/gapp/cheat-check";
    // 提现页信息（绑定状态）
    final static String URL_WITHDRAW_PAGE = "/x/gapp/withdraw/page-info";
    // 绑定微信
    final static String URL_BIND_WX = "/x/gapp/withdraw/bind-wx";
    // 绑定授权码（支付宝）
    final static String URL_BIND_AUTH_CODE = "/x/gapp/withdraw/bind-auth-code";
}
