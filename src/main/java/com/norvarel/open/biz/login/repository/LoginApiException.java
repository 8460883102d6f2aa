/*
 * Exception for a failed login request that keeps the server's code, or a local negative code,
 * beside the message.
 */
package com.norvarel.open.biz.login.repository;

/**
 * A login request that failed: the server's non-zero code and message, -1 when the server could
 * not be reached, -2 when its answer could not be read.
 */
public class LoginApiException extends Exception {

    public final int code;

    public LoginApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
