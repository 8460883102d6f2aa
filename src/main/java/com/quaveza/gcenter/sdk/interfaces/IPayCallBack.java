/*
 * Single callback carrying the payment result code and message.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 支付结果：0 成功，1 失败，负数为参数或状态错误
 */
public interface IPayCallBack {

    void payResult(int code, String msg);
}
