/*
 * Handlers that a hybrid web page can call through the bridge. gcPayCallBack shows the received
 * payload as a toast on the UI thread. sendMessage parses a JSON message and refreshes user labels
 * when the page reports the user_label event with the complete action. Both end by completing the
 * handler with getResp().
 */
package com.quaveza.gcenter.sdk.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.framework.core.utils.JSONUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.sdk.bridge.model.JSBMessage;
import com.quaveza.gcenter.sdk.helper.GCUserLabelManager;

public class GCenterH5Api extends AbstractApiHandler {

    @JavascriptApi
    public void gcPayCallBack(Object arg, CompletionHandler<ResponseItem> completionHandler) {
        Log.e("GCenterSdkLog-H5Pay", "收到了支付回调");
        // The toast is posted with runOnUiThread because bridge calls may arrive off the main
        // thread; a null activity skips the toast, but the call is still completed.
        final Activity activity = getHybridContext().getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GCViewTools.toast(activity, "收到桥接调用——消息内容：" + (arg == null ? "" : arg.toString()));
                }
            });
        }
        completionHandler.complete(getResp());
    }

    @JavascriptApi
    public void sendMessage(Object arg, CompletionHandler<ResponseItem> completionHandler) {
        // A null argument returns without calling completionHandler, so the page gets no response
        // for that call.
        if (arg == null) {
            return;
        }
        try {
            // Parse failures are caught and printed, and the call is still completed; messages
            // other than user_label with action complete are acknowledged but cause no action.
            JSBMessage msg = JSONUtils.toObj(arg.toString(), JSBMessage.class);
            if (msg != null) {
                if (TextUtils.equals(msg.event, "user_label") && TextUtils.equals(msg.action, "complete")) {
                    GCUserLabelManager.refreshUserLabel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        completionHandler.complete(getResp());
    }
}
