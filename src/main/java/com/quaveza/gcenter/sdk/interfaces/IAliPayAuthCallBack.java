/*
 * Reports whether the Alipay authorisation page opened, with a code and message on failure.
 */
package com.quaveza.gcenter.sdk.interfaces;

/**
 * 支付宝授权页的打开结果
 */
public interface IAliPayAuthCallBack {

    void openAliPaySuccess();

    void openAliPayFailure(int code, String msg);
}
