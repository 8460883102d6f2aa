/*
 * Defines what the host app implements for pages. BridgeDispatcher.addRegisteredHandlers looks the
 * implementation up in ServiceManager and, when one exists, wraps it in BridgeProviderApi, so each
 * method becomes a page API of the same name. Methods with a return value answer at once. The rest
 * answer through an ActionCallback or CompletionHandler, and the value given is sent to the page
 * unchanged as JSON.
 */
package com.norvarel.bridge;

import android.content.Context;

import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;

import org.json.JSONObject;

/**
 * What pages may ask of the app: the account, login and binding, tracking and sharing. The app
 * registers it in the service registry; pages call each by its name (BridgeProviderApi).
 */
public interface IBridgeProvider {

    ApiResponse.UserInfo getUserInfo(HybridContext context);

    /**
     * The only method given the plain Android Context, taken from the HybridContext, instead of
     * the HybridContext itself.
     */
    String getToken(Context context);

    /**
     * Gets the page's data parsed into TrackerData, or an empty one when the page sent none; the
     * page is told success whatever happens here.
     */
    void track(HybridContext context, ApiRequest.TrackerData trackerData);

    void getAppOAuth(HybridContext context, ActionCallback<ApiResponse.OAuthData> action);

    void getAppBuToken(HybridContext context, ActionCallback<ApiResponse.AppBuTokenData> action);

    void getPassportToken(HybridContext context, ActionCallback<ApiResponse.PassportTokenData> action);

    void getOauthToken(HybridContext context, ActionCallback<String> action);

    void share(HybridContext context, ApiRequest.ShareItem shareData, ActionCallback<ApiResponse.ShareInfo> action);

    /**
     * Receives the page's argument as raw text rather than a parsed ShareItem.
     */
    void qshare(HybridContext context, String shareJson, ActionCallback<ApiResponse.ShareInfo> action);

    /**
     * Gets the argument as text and the page's own CompletionHandler, so the implementation
     * decides what to answer and when.
     */
    void getSwitchFeature(String action, CompletionHandler completionHandler);

    void openHostWebview(HybridContext context, ApiRequest.OpenHostWebViewItem hostWebViewItem,
            ActionCallback<ApiResponse.OpenNativePageInfo> action);

    void pageBack(HybridContext context, CompletionHandler handler);

    /**
     * The page is told success right after this returns.
     */
    void writeCulog(HybridContext context, String message);

    /**
     * params is the page's data object, or an empty object when the page sent anything else or
     * nothing.
     */
    void login(HybridContext context, JSONObject params, ActionCallback<ApiResponse.LoginInfo> action);

    void socialLogin(HybridContext context, String type, ActionCallback<ApiResponse.LoginInfo> action);

    void logout(HybridContext context, ActionCallback<ApiResponse.LogoutInfo> action);

    void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem item, ActionCallback<ApiResponse.WxInfo> action);

    void bindWx(HybridContext context, ActionCallback<ApiResponse.ErrInfo> action);

    void bindPhone(HybridContext context, ActionCallback<ApiResponse.BindPhoneInfo> action);
}
