/*
 * Wraps a host IPayCallBack so each payment result is first passed to the host and, when payment
 * details are supplied, also reported to the server through GBaseApi.OrderSyncNotice. payResult
 * notifies the host, then copies fixed keys of paySuccessInfo into the sync request's parameters.
 * An optional sync callback receives the server outcome. The context is used only for the sync:
 * with a null context the host still gets the result but no request is sent.
 */
package com.quaveza.gcenter.sdk.impl;

import android.content.Context;

import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBackInner;

import java.util.HashMap;

/**
 * 支付回调包裹类，回调接口之后，将订单同步给服务器
 */

public class PayCallBackWrap implements IPayCallBackInner {

    private Context context;
    private IPayCallBack iPayCallBack;

    public PayCallBackWrap(Context context, IPayCallBack iPayCallBack) {
        this.context = context;
        this.iPayCallBack = iPayCallBack;
    }

    private void syncOrder(String inner_trade_no, String status, String resp_code, String iap_data, String iap_sign,
                           String yyb_login_type, String yyb_token, String yyb_pf, String yyb_pf_key,
                           final IRequestCallback<BasicResponse<Object>> callback) {
        // Without a context no request goes out and the sync callback is never invoked, so a
        // caller waiting on it gets no answer.
        if (context == null) {
            return;
        }

        // Keys missing from paySuccessInfo arrive here as null and are stored as null values,
        // which HashMap accepts.
        HashMap<String, String> params = new HashMap<>();
        params.put("inner_trade_no", inner_trade_no);
        params.put("status", status);
        params.put("resp_code", resp_code);
        params.put("iap_data", iap_data);
        params.put("iap_sign", iap_sign);
        params.put("yyb_login_type", yyb_login_type);
        params.put("yyb_token", yyb_token);
        params.put("yyb_pf", yyb_pf);
        params.put("yyb_pf_key", yyb_pf_key);
        // Each outcome is relayed unchanged to the caller's callback, which is null when the
        // three-argument payResult was used.
        GBaseApi.OrderSyncNotice(context, params, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> objectBasicResponse) {
                if (callback != null) {
                    callback.onSuccess(objectBasicResponse);
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    public void payResult(int status, String msg, HashMap<String, String> paySuccessInfo) {
        // Delegates with no sync callback, so the server request still runs but its outcome is
        // dropped.
        payResult(status, msg, paySuccessInfo, null);
    }

    @Override
    public void payResult(int status, String msg, HashMap<String, String> paySuccessInfo, IRequestCallback<BasicResponse<Object>> callback) {
        // The host is told first and independently of the sync, so a slow or failing server
        // request neither delays nor changes what the host sees.
        if (iPayCallBack != null) {
            iPayCallBack.payResult(status, msg);
        }
        // Only a non-null map triggers a sync, and status is not checked, so a failure status that
        // comes with a map still syncs; keys are renamed on the way, e.g. order_id_inner becomes
        // inner_trade_no and order_status_code_inner becomes resp_code.
        if (paySuccessInfo != null) {
            // 不为空同步订单到服务器
            syncOrder(paySuccessInfo.get("order_id_inner"),
                    paySuccessInfo.get("order_status_inner"),
                    paySuccessInfo.get("order_status_code_inner"),
                    paySuccessInfo.get("iap_data"),
                    paySuccessInfo.get("iap_sign"),
                    paySuccessInfo.get("yyb_login_type"),
                    paySuccessInfo.get("yyb_token"),
                    paySuccessInfo.get("yyb_pf"),
                    paySuccessInfo.get("yyb_pf_key"),
                    callback);
        }
    }
}
