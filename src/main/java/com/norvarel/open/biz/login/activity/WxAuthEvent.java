/*
 * Holds one WeChat sign-in result (error code, authorization code and error text) that
 * WxLoginActivity posts on EventBus.
 */
package com.norvarel.open.biz.login.activity;

public class WxAuthEvent {

    public int errCode;
    public String code;
    public String errStr;

    WxAuthEvent(int errCode, String code, String errStr) {
        this.errCode = errCode;
        this.code = code;
        this.errStr = errStr;
    }
}
