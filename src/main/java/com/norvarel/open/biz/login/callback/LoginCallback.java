/*
 * Callback contract of a login-kit call: success with the data, failure with its cause, or the
 * user's cancel.
 */
package com.norvarel.open.biz.login.callback;

/**
 * Result of a login-kit call. Exactly one method is called per request.
 */
public interface LoginCallback<T> {

    void onSuccess(T data);

    /**
     * A refusal from the login server arrives as a LoginApiException, a WeChat or operator failure
     * as a LoginErrorException.
     */
    void onFailed(Throwable error);

    void onCancel();
}
