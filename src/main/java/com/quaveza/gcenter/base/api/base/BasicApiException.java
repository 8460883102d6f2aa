/*
 * Checked failure passed to IRequestCallback.onFailed, carrying a numeric code and the message.
 */
package com.quaveza.gcenter.base.api.base;

/**
 * 请求失败：服务端错误码与信息；网络失败时 code 为 -1
 */
public class BasicApiException extends Exception {

    public int code;
    public String message;

    public BasicApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public BasicApiException(String message) {
        // Code -1 marks a failure that has no server code.
        this(-1, message);
    }

    @Override
    public String toString() {
        // E.g. code 1001 with message "x" prints BasicApiException{code=1001, message='x'}.
        return "BasicApiException{code=" + code + ", message='" + message + "'}";
    }
}
