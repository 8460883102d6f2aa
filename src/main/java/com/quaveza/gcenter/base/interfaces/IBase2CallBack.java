/*
 * Split callback: success gets a code and data, failure only a code.
 */
package com.quaveza.gcenter.base.interfaces;

/**
 * 成功/失败两路回调
 */
public interface IBase2CallBack<T> {

    void success(int code, T data);

    void failure(int code);
}
