/*
 * Fronts an optional share module. The constructor tries to instantiate a ShareHelper by
 * reflection, and each IShareHelper call is forwarded only after support and argument checks. A
 * rejection is reported to the callback, if one is given, instead of being thrown. One instance is
 * shared through get().
 */
package com.quaveza.gcenter.base.proxy;

import android.app.Activity;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.quaveza.gcenter.base.common.GBaseCode;
import com.quaveza.gcenter.base.share.IShareHelper;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.share.GCShareObj;

public class GCFunShareProxy implements IShareHelper {

    /**
     * Stays null when the helper class is absent; isShareSupport and every guard below depend on
     * it.
     */
    private IShareHelper shareHelper = null;

    private GCFunShareProxy() {
        try {
            Class gcBaseHelper = Class.forName("com.quaveza.gcenter.share.ShareHelper");
            shareHelper = (IShareHelper) gcBaseHelper.newInstance();
        } catch (Exception e) {
            System.out.println("share not support");
        }
    }

    public boolean isShareSupport() {
        return shareHelper != null;
    }

    @Override
    public void initShare() {
        // With no helper this is a silent no-op.
        if (isShareSupport()) {
            shareHelper.initShare();
        }
    }

    @Override
    public void doShare(Activity activity, GCShareObj shareObj, IShareCallBack callback) {
        // Checks run in order: support, then activity, then shareObj. Only the first failure is
        // reported, so an unsupported build with a null activity gets only ERROR_SHARE_SUPPORT.
        if (!isShareSupport()) {
            if (callback != null) {
                callback.shareError(GBaseCode.ERROR_SHARE_SUPPORT, "暂不支持分享，请集成对应sdk");
            }
            return;
        }
        if (activity == null) {
            if (callback != null) {
                callback.shareError(GBaseCode.ERROR_SHARE_CONTEXT, "上下文context空异常");
            }
            return;
        }
        if (shareObj == null) {
            if (callback != null) {
                callback.shareError(GBaseCode.ERROR_SHARE_PARAM, "分享参数空异常");
            }
            return;
        }
        shareHelper.doShare(activity, shareObj, callback);
    }

    @Override
    public void doQShare(Activity activity, String json, ActionCallback<ApiResponse.ShareInfo> iCallback) {
        boolean supportShare = isShareSupport();
        // Unlike doShare, a null activity takes precedence over missing support in the message.
        // The json string is not checked and is passed through as is.
        if (activity == null || !supportShare) {
            if (iCallback != null) {
                ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
                ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
                errorInfo.errorMsg = activity == null ? "Activity 空" : "暂不支持分享，请集成对应sdk";
                shareInfo.errorInfo = errorInfo;
                // Failure is encoded as code 1 and type 1, with the reason in errorInfo.errorMsg.
                shareInfo.code = 1;
                shareInfo.type = 1;
                iCallback.action(shareInfo);
            }
            return;
        }
        shareHelper.doQShare(activity, json, iCallback);
    }

    @Override
    public void sendReqByBridge(Activity activity, String json, ActionCallback<ApiResponse.ShareInfo> iCallback) {
        boolean supportShare = isShareSupport();
        // Same error result as doQShare, except the ShareInfo is built before the callback null
        // check.
        if (activity == null || !supportShare) {
            ApiResponse.ShareInfo shareInfo = new ApiResponse.ShareInfo();
            ApiResponse.ErrorInfo errorInfo = new ApiResponse.ErrorInfo();
            errorInfo.errorMsg = activity == null ? "Activity 空" : "暂不支持分享，请集成对应sdk";
            shareInfo.errorInfo = errorInfo;
            shareInfo.type = 1;
            shareInfo.code = 1;
            if (iCallback != null) {
                iCallback.action(shareInfo);
            }
            return;
        }
        shareHelper.sendReqByBridge(activity, json, iCallback);
    }

    /**
     * Lazy holder singleton: the reflective lookup runs on the first get() and happens once.
     */
    public static GCFunShareProxy get() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCFunShareProxy instance = new GCFunShareProxy();
    }
}
