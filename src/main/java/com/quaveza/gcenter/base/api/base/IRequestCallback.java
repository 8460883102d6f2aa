/*
 * The three outcomes of a request: a parsed response, a BasicApiException, or cancellation.
 */
package com.quaveza.gcenter.base.api.base;

/**
 * 请求结果回调
 */
public interface IRequestCallback<T> {

    void onSuccess(T response);

    void onFailed(BasicApiException exception);

    void onCancel();
}
