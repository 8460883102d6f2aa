/*
 * Carries a failure's code and message, with an optional typed payload and cause set through the
 * second constructor or the public fields.
 */
package com.norvarel.framework.http.model;

/**
 * Why a request failed: a code, a message, the failed result if any and the exception if any.
 */
public class APIStatus<T> {
    public int code;
    public String message;
    public T data;
    public Throwable throwable;

    public APIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public APIStatus(int code, String message, T data) {
        this(code, message);
        this.data = data;
    }
}
