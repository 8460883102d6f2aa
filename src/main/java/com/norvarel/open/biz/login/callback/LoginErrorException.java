/*
 * Exception with a numeric code for a login failure outside the login server; the WeChat codes
 * have named constants.
 */
package com.norvarel.open.biz.login.callback;

/**
 * A login that failed before or outside the login server: 1002 WeChat is not installed, 1003
 * WeChat could not be asked or answered an error, 1004 the user cancelled WeChat's authorisation,
 * 1005 the user denied it; for one-click login, the operator's own result code; -1 for a silent
 * login with no stored user.
 */
public class LoginErrorException extends Exception {

    public static final int WX_NOT_INSTALLED = 1002;
    public static final int WX_FAILED = 1003;
    public static final int WX_CANCELLED = 1004;
    public static final int WX_DENIED = 1005;

    /**
     * Callers read this to tell failures apart, since the message alone carries no code.
     */
    public final int errorCode;

    public LoginErrorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
