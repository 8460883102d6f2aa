package com.norvarel.qu.open.provider;

import android.content.Context;

import com.norvarel.bridge.IBridgeProvider;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.qu.open.QApp;

import org.json.JSONObject;

/**
 * The bridge provider the app registers: hands each request to the app's H5 bridge given to
 * {@link QApp#init}.
 */
public class BridgeProvider implements IBridgeProvider {

    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        return QApp.getBridge().getUserInfo(context);
    }

    @Override
    public String getToken(Context context) {
        return QApp.getBridge().getToken(context);
    }

    @Override
    public void track(HybridContext context, ApiRequest.TrackerData trackerData) {
        QApp.getBridge().track(context, trackerData);
    }

    @Override
    public void getAppOAuth(HybridContext context, ActionCallback<ApiResponse.OAuthData> action) {
        QApp.getBridge().getAppOAuth(context, action);
    }

    @Override
    public void getAppBuToken(HybridContext context,
            ActionCallback<ApiResponse.AppBuTokenData> action) {
        QApp.getBridge().getAppBuToken(context, action);
    }

    @Override
    public void getPassportToken(HybridContext context,
            ActionCallback<ApiResponse.PassportTokenData> action) {
        QApp.getBridge().getPassportToken(context, action);
    }

    @Override
    public void getOauthToken(HybridContext context, ActionCallback<String> action) {
        QApp.getBridge().getOauthToken(context, action);
    }

    @Override
    public void share(HybridContext context, ApiRequest.ShareItem shareData,
            ActionCallback<ApiResponse.ShareInfo> action) {
        QApp.getBridge().share(context, shareData, action);
    }

    @Override
    public void qshare(HybridContext context, String shareJson,
            ActionCallback<ApiResponse.ShareInfo> action) {
        QApp.getBridge().qshare(context, shareJson, action);
    }

    @Override
    public void getSwitchFeature(String action, CompletionHandler completionHandler) {
        QApp.getBridge().getSwitchFeature(action, completionHandler);
    }

    @Override
    public void openHostWebview(HybridContext context, ApiRequest.OpenHostWebViewItem hostWebViewItem,
            ActionCallback<ApiResponse.OpenNativePageInfo> action) {
        QApp.getBridge().openHostWebview(context, hostWebViewItem, action);
    }

    @Override
    public void pageBack(HybridContext context, CompletionHandler handler) {
        QApp.getBridge().pageBack(context, handler);
    }

    @Override
    public void writeCulog(HybridContext context, String message) {
        QApp.getBridge().writeCulog(context, message);
    }

    @Override
    public void login(HybridContext context, JSONObject params,
            ActionCallback<ApiResponse.LoginInfo> action) {
        QApp.getBridge().login(context, params, action);
    }

    @Override
    public void socialLogin(HybridContext context, String type,
            ActionCallback<ApiResponse.LoginInfo> action) {
        QApp.getBridge().socialLogin(context, type, action);
    }

    @Override
    public void logout(HybridContext context, ActionCallback<ApiResponse.LogoutInfo> action) {
        QApp.getBridge().logout(context, action);
    }

    @Override
    public void getWxInfo(HybridContext context, ApiRequest.GetWxInfoItem item,
            ActionCallback<ApiResponse.WxInfo> action) {
        QApp.getBridge().getWxInfo(context, item, action);
    }

    @Override
    public void bindWx(HybridContext context, ActionCallback<ApiResponse.ErrInfo> action) {
        QApp.getBridge().bindWx(context, action);
    }

    @Override
    public void bindPhone(HybridContext context, ActionCallback<ApiResponse.BindPhoneInfo> action) {
        QApp.getBridge().bindPhone(context, action);
    }
}
