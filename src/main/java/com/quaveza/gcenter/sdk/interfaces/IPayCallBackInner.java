package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;

import java.util.HashMap;

/**
 * 支付成功之后需要调用服务器订单同步接口
 */

public interface IPayCallBackInner {

    /**
     * 支付结果回调
     *
     * @param status         状态码
     * @param msg            消息
     * @param paySuccessInfo 支付的一些信息
     */
    void payResult(int status, String msg, HashMap<String, String> paySuccessInfo);

    /**
     * 支付结果回调
     *
     * @param status         状态码
     * @param msg            消息
     * @param paySuccessInfo 支付的一些信息
     * @param syncOrderCallback 订单同步的回调
     */
    void payResult(int status, String msg, HashMap<String, String> paySuccessInfo, IRequestCallback<BasicResponse<Object>> syncOrderCallback);
}
