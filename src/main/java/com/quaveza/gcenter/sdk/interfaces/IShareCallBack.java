/*
 * Share result for a given share type, plus a separate error callback that carries no type.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 分享结果
 */
public interface IShareCallBack {

    void shareResult(int shareType, int code, String msg);

    void shareError(int code, String msg);
}
