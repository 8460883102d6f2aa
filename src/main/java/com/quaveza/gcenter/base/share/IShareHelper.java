/*
 * Contract for a share module: native shares report through IShareCallBack, while the JSON-driven
 * requests report an ApiResponse.ShareInfo through ActionCallback.
 */
package com.quaveza.gcenter.base.share;

import android.app.Activity;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.quaveza.gcenter.sdk.interfaces.IShareCallBack;
import com.quaveza.gcenter.sdk.share.GCShareObj;

/**
 * 分享模块接口
 */
public interface IShareHelper {

    void initShare();

    void doShare(Activity activity, GCShareObj shareObj, IShareCallBack callback);

    /**
     * H5 页面发起的分享，json 为分享参数
     */
    void doQShare(Activity activity, String json, ActionCallback<ApiResponse.ShareInfo> callback);

    /**
     * Takes the same JSON and callback shape as doQShare.
     */
    void sendReqByBridge(Activity activity, String json, ActionCallback<ApiResponse.ShareInfo> callback);
}
