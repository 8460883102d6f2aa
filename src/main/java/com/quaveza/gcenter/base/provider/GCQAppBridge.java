/*
 * Implements the H5 bridge's account and share actions by forwarding each one to the platform
 * bridge from PlatformFactory or to the GCFunShareProxy singleton. Each account method first
 * checks its HybridContext or Context and that PlatformFactory.get().getQtrBridge() is non-null,
 * then posts the real call to the UI thread through GCThreadUtils. When one of these guards fails,
 * the method returns without calling the callback. The exception is bindWx, which reports an error
 * when the user is not logged in. Share methods check only the context and activity, and leave
 * support errors to the proxy.
 */
package com.quaveza.gcenter.base.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.c.AppH5Bridge;
import com.norvarel.qu.open.AbstractWebViewActivity;
import com.norvarel.qu.open.web.bridge.basic.DWebView;
import com.norvarel.qu.open.web.bridge.basic.OnReturnValue;
import com.quaveza.gcenter.base.proxy.GCFunShareProxy;
import com.quaveza.gcenter.base.proxy.PlatformFactory;
import com.quaveza.gcenter.base.utils.GCThreadUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;

import org.json.JSONObject;

public class GCQAppBridge extends AppH5Bridge {


    /**
     * A login with no result: the official login runs on the UI thread with an empty second
     * argument, and its callback ignores the returned LoginInfo.
     */
    @Override
    public void login(Context context) {
        if (PlatformFactory.get().getQtrBridge() == null || context == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().officialLogin(context, "", new ActionCallback<ApiResponse.LoginInfo>() {
                    @Override
                    public void action(ApiResponse.LoginInfo loginInfo) {
                    }
                });
            }
        });
    }

    /**
     * The request item and callback pass through unchanged; only the Context is taken from the
     * HybridContext.
     */
    @Override
    public void getWxInfo(final HybridContext hybridContext, final ApiRequest.GetWxInfoItem getWxInfoItem, final ActionCallback<ApiResponse.WxInfo> iCallback) {
        if (PlatformFactory.get().getQtrBridge() == null || hybridContext == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().getWxInfo(hybridContext.getContext(), getWxInfoItem, iCallback);
            }
        });
    }


    @Override
    public void bindWx(HybridContext context, ActionCallback<ApiResponse.ErrInfo> iCallback) {
        // The token check runs first and synchronously, before the bridge check. A logged-out user
        // therefore gets errcode -1 on the calling thread even when no platform bridge exists.
        final String token = UserManager.getToken();
        final ApiResponse.ErrInfo errInfo = new ApiResponse.ErrInfo();
        if (TextUtils.isEmpty(token)) {
            errInfo.errcode = -1;
            errInfo.errmsg = "用户未登录";
            if (iCallback != null) {
                iCallback.action(errInfo);
            }
            return;
        }
        // Once the token check passes, a missing bridge or context returns without calling
        // iCallback.
        if (PlatformFactory.get().getQtrBridge() == null || context == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token captured during the check above is the one passed to the platform
                // bindWx.
                PlatformFactory.get().getQtrBridge().bindWx(context.getContext(), token, iCallback);
            }
        });
    }

    @Override
    public void login(final HybridContext hybridContext, final JSONObject jsonObject, final ActionCallback<ApiResponse.LoginInfo> iCallback) {
        if (PlatformFactory.get().getQtrBridge() == null || hybridContext == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().officialLogin(hybridContext.getContext(), "", new ActionCallback<ApiResponse.LoginInfo>() {
                    @Override
                    public void action(ApiResponse.LoginInfo loginInfo) {
                        if (iCallback != null) {
                            iCallback.action(loginInfo);
                        }
                        // The handler is called after iCallback, even when iCallback is null. It
                        // prefers the HybridContext's own web view if that is a DWebView.
                        // Otherwise it falls back to the hosting activity's web view if the
                        // activity is an AbstractWebViewActivity. If neither holds, no handler is
                        // called. The null OnReturnValue means no reply is awaited.
                        if (hybridContext.mWebView instanceof DWebView) {
                            ((DWebView) hybridContext.mWebView).callHandler("onWindowResume", (OnReturnValue) null);
                        } else if (hybridContext.getActivity() instanceof AbstractWebViewActivity) {
                            ((AbstractWebViewActivity) hybridContext.getActivity()).getWebView().callHandler("onWindowResume", (OnReturnValue) null);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void logout(final HybridContext hybridContext, final ActionCallback<ApiResponse.LogoutInfo> iCallback) {
        if (PlatformFactory.get().getQtrBridge() == null || hybridContext == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().logout(hybridContext.getContext(), iCallback);
            }
        });
    }

    /**
     * The string s is passed unchanged to the platform socialLogin, and the call runs on the UI
     * thread.
     */
    @Override
    public void socialLogin(final HybridContext hybridContext, final String s, final ActionCallback<ApiResponse.LoginInfo> iCallback) {
        if (PlatformFactory.get().getQtrBridge() == null || hybridContext == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().socialLogin(hybridContext.getContext(), s, iCallback);
            }
        });

    }

    /**
     * Same guard and UI-thread forwarding as logout, with no arguments besides the Context and
     * callback.
     */
    @Override
    public void bindPhone(final HybridContext hybridContext, final ActionCallback<ApiResponse.BindPhoneInfo> iCallback) {
        if (PlatformFactory.get().getQtrBridge() == null || hybridContext == null) {
            return;
        }
        GCThreadUtils.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformFactory.get().getQtrBridge().bindPhone(hybridContext.getContext(), iCallback);
            }
        });
    }

    @Override
    public void qshare(final HybridContext context, final String s, final ActionCallback<ApiResponse.ShareInfo> iCallback) {
        if (context == null) {
            return;
        }
        // The activity is read on the calling thread and captured for the Runnable. If
        // GCViewTools.checkActivityExist rejects it, the method returns silently and iCallback is
        // never called.
        final Activity activity = context.getActivity();
        if (GCViewTools.checkActivityExist(activity)) {
            GCThreadUtils.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GCFunShareProxy.get().doQShare(activity, s, iCallback);
                }
            });
        }
    }

    @Override
    public void share(final HybridContext context, final ApiRequest.ShareItem shareInfo, final ActionCallback<ApiResponse.ShareInfo> callback) {
        if (context == null) {
            return;
        }
        final Activity activity = context.getActivity();
        // Same activity gate as qshare. A rejected activity means the callback is never reached.
        if (GCViewTools.checkActivityExist(activity)) {
            GCThreadUtils.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ShareItem is serialized with a new Gson instance inside the Runnable, so
                    // serialization happens on the UI thread. The proxy receives only the JSON
                    // string.
                    String shareInfoJson = new Gson().toJson(shareInfo);
                    GCFunShareProxy.get().sendReqByBridge(activity, shareInfoJson, callback);
                }
            });
        }
    }
}
