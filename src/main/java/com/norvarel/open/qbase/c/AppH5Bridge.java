/*
 * Answers the web page bridge calls with native account data and forwards page tracking events.
 * getUserInfo and the token callbacks read UserManager, InnoMain and JFIdentifierManager afresh on
 * each call and keep no state of their own. track sends each event through one of two DataTracker
 * builders, choosing between them with isSupportInnoTrack. AppConfig.isDebugMode then decides
 * whether the built event is sent at once or left to the tracker's own scheduling.
 */
package com.norvarel.open.qbase.c;

import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.open.qbase.account.UserInfoModel;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.platform.datatracker.DataTracker;
import com.norvarel.platform.datatracker.utils.TrackerUtils;
import com.norvarel.qu.open.IH5LocaleBridge;
import com.norvarel.qu.open.QApp;

public abstract class AppH5Bridge extends IH5LocaleBridge {

    private static final String WECHAT_LOGIN = "weixin";

    /**
     * Builds a new UserInfo on each call. Device ids come from InnoMain and JFIdentifierManager,
     * and account fields come from the current UserManager user. loginMode reads the token from
     * the user model, while the token field comes from UserManager.getToken. Missing ids do not
     * abort the call: the filled object is still returned, with errorInfo attached.
     */
    @Override
    public ApiResponse.UserInfo getUserInfo(HybridContext context) {
        Context ctx = context.getContext();
        ApiResponse.UserInfo userData = new ApiResponse.UserInfo();
        UserInfoModel user = UserManager.getUser();
        userData.tk = InnoMain.loadInfo(ctx);
        userData.tuid = InnoMain.loadTuid(ctx);
        userData.oaid = JFIdentifierManager.getInstance().getOaid();
        userData.token = UserManager.getToken();
        userData.memberId = user.getMemberId();
        userData.mobile = user.getTelephone();
        userData.nickname = user.getNickName();
        userData.avatar = user.getAvatar();
        // -1 without a token, 0 in guest mode, 1 otherwise
        userData.loginMode = !TextUtils.isEmpty(user.getToken())
                ? (user.isGuestMode() ? 0 : 1)
                : -1;

        // The response is marked invalid with code -1 if any one of tuid, tk, memberId or token is
        // null or empty. Mobile, nickname, avatar and oaid may be empty without an error.
        if (TextUtils.isEmpty(userData.tuid)
                || TextUtils.isEmpty(userData.tk)
                || TextUtils.isEmpty(userData.memberId)
                || TextUtils.isEmpty(userData.token)) {

            userData.errorInfo = new ApiResponse.ErrorInfo();
            userData.errorInfo.errorCode = -1;
            userData.errorInfo.errorMsg = "invalid user info";
        }
        return userData;
    }

    /**
     * Null data is ignored. Events whose protocol_version is exactly "3.0" go to innoTrack when an
     * inno topic is configured. Every other event, including a 3.0 event when no topic is set,
     * takes the classic builder below.
     */
    @Override
    public void track(final HybridContext context, final ApiRequest.TrackerData trackerData) {
        if (trackerData != null) {
            try {
                if (isSupportInnoTrack(trackerData)) {
                    innoTrack(context, trackerData);
                    return;
                }
                DataTracker.DataTrackerRequest request = DataTracker.newEvent()
                        .app(trackerData.app)
                        .page(trackerData.page)
                        .module(trackerData.module)
                        .event(trackerData.event)
                        .element(trackerData.element)
                        .action(trackerData.action)
                        .topic(trackerData.topic)
                        .referer(trackerData.referer)
                        .platform(trackerData.platform)
                        .extendInfo(trackerData.extend_info);

                // In debug mode the event is sent immediately; otherwise track() leaves delivery
                // to the tracker's own scheduling.
                if (AppConfig.isDebugMode()) {
                    request.trackImmediate();
                } else {
                    request.track();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


    /**
     * Both conditions must hold: the protocol string must match exactly, and getInnoTopic must
     * return a non-empty topic.
     */
    private boolean isSupportInnoTrack(ApiRequest.TrackerData data) {
        return data != null &&
                "3.0".equals(data.protocol_version) &&
                !TextUtils.isEmpty(TrackerUtils.getService().getInnoTopic());
    }

    /**
     * Uses the same debug or queued delivery as track, but builds an inno event. That event
     * carries ref_module_id and refer_event_id and has no element field.
     */
    private void innoTrack(final HybridContext context, final ApiRequest.TrackerData trackerData) {
        if (trackerData != null) {
            try {
                DataTracker.InnoDataTrackerRequest request = DataTracker.newInnoEvent()
                        .app(trackerData.app)
                        .page(trackerData.page)
                        .module(trackerData.module)
                        .event(trackerData.event)
                        .action(trackerData.action)
                        .topic(trackerData.topic)
                        .referer(trackerData.referer)
                        .platform(trackerData.platform)
                        .refModuleId(trackerData.ref_module_id)
                        .referEventId(trackerData.refer_event_id)
                        .extendInfo(trackerData.extend_info);

                if (AppConfig.isDebugMode()) {
                    request.trackImmediate();
                } else {
                    request.track();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Calls back synchronously with the native app id and the user model's token; a null action
     * makes the call a no-op.
     */
    @Override
    @Deprecated
    public void getAppOAuth(HybridContext context, ActionCallback<ApiResponse.OAuthData> action) {
        ApiResponse.OAuthData appAuth = new ApiResponse.OAuthData();
        appAuth.appId = QApp.getNativeId();
        appAuth.token = UserManager.getUser().getToken();
        if (null != action) action.action(appAuth);
    }

    /**
     * Unlike getAppOAuth, this takes the token from UserManager.getToken rather than from the user
     * model.
     */
    @Override
    @Deprecated
    public void getAppBuToken(HybridContext context, ActionCallback<ApiResponse.AppBuTokenData> action) {
        ApiResponse.AppBuTokenData buAuth = new ApiResponse.AppBuTokenData();
        buAuth.appId = QApp.getNativeId();
        buAuth.token = UserManager.getToken();
        if (null != action) action.action(buAuth);
    }

    /**
     * Passes only the user model's token, with no app id.
     */
    @Override
    public void getPassportToken(HybridContext context, ActionCallback<ApiResponse.PassportTokenData> action) {
        ApiResponse.PassportTokenData passportAuth = new ApiResponse.PassportTokenData();
        passportAuth.token = UserManager.getUser().getToken();
        if (null != action) action.action(passportAuth);
    }

    @Override
    public String getToken(Context context) {
        return UserManager.getToken();
    }


    @Override
    public void share(HybridContext context, ApiRequest.ShareItem shareData, ActionCallback<ApiResponse.ShareInfo> action) {
    }

    @Override
    public void getSwitchFeature(String action, CompletionHandler completionHandler) {
    }

    @Override
    public void openHostWebview(HybridContext context, ApiRequest.OpenHostWebViewItem hostWebViewItem, ActionCallback<ApiResponse.OpenNativePageInfo> action) {

    }

    @Override
    @Deprecated
    public void getOauthToken(HybridContext context, ActionCallback<String> action) {

    }

    @Override
    public void pageBack(HybridContext context, CompletionHandler handler) {

    }

    @Override
    public void writeCulog(HybridContext context, String message) {
    }
}
