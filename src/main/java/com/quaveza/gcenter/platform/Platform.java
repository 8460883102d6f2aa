/*
 * Connects the game-center login stack to the platform interfaces. init routes login and logout
 * results from GCLoginManager to the host's IPlatformCallBack and to any pending bridge callback,
 * sets up the floating view, and handles permissions: it either queues requests or, when the
 * splash screen already asked, acts only on grants that already exist. The bridge methods wrap
 * LoginManager calls and turn success, failure and cancel into ApiResponse objects with numeric
 * codes. officialLogin and bindPhone store their callback in a field so that the handlers
 * registered in init can complete it later, so init has to run before them.
 */
package com.quaveza.gcenter.platform;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.LoginManager;
import com.norvarel.open.biz.login.model.WxUserInfo;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginRepository;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GBaseCode;
import com.quaveza.gcenter.base.interfaces.ActivityListenerAdapter;
import com.quaveza.gcenter.base.interfaces.IActivityListener;
import com.quaveza.gcenter.base.interfaces.IBase1CallBack;
import com.quaveza.gcenter.base.interfaces.IQttBridge;
import com.quaveza.gcenter.base.manager.GCActivityManager;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCSwitchManager;
import com.quaveza.gcenter.base.manager.GCTeenagerManager;
import com.quaveza.gcenter.base.platform.IPlatformCallBack;
import com.quaveza.gcenter.base.platform.IPlatformPermission;
import com.quaveza.gcenter.base.platform.PlatformImpl;
import com.quaveza.gcenter.base.platform.PlatformUserInfo;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.permission.PermissionBeen;
import com.quaveza.gcenter.base.utils.permission.PermissionCallback;
import com.quaveza.gcenter.base.utils.permission.PermissionHelper;
import com.quaveza.gcenter.base.utils.permission.PermissionUtil;
import com.quaveza.gcenter.floating.GCFloatManager;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.interfaces.IQttLoginCallback;
import com.quaveza.gcenter.platform.api.GCQttApi;
import com.quaveza.gcenter.platform.api.bean.RiskModel;
import com.quaveza.gcenter.sdk.entities.GCOrderInfo;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.helper.GCUserLabelManager;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBackInner;

import java.util.ArrayList;

/**
 * Implements both IQttBridge and IPlatformPermission, so one instance holds the activity, the host
 * callback and the pending bridge callbacks for every method here.
 */
public class Platform extends PlatformImpl implements IQttBridge, IPlatformPermission {

    private static final String TAG = "QttPlatform";

    /**
     * Set by init; each handler registered there checks it for null, so a null host callback only
     * suppresses host notifications while the bridge callbacks still fire.
     */
    private IPlatformCallBack callBack;
    /**
     * Activity passed to init; login, GcenterloginSuccess and the permission listener all use it,
     * so they depend on init having run first.
     */
    private Activity activity;
    /**
     * Bound to the main looper so the delayed teenager dialog in GcenterloginSuccess is shown on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending callback from officialLogin. The loginSuccess handler completes it with code 1 and
     * then clears it, so it fires at most once. A later officialLogin call replaces one that never
     * completed.
     */
    private ActionCallback<ApiResponse.LoginInfo> bridgeLoginCallback;
    /**
     * Pending callback from bindPhone; the logoutSuccess handler registered in init completes it
     * with code 1 and clears it.
     */
    private ActionCallback<ApiResponse.BindPhoneInfo> bridgeBindPhoneCallback;

    /**
     * Sends permission results to PermissionHelper so the success callbacks queued in init can
     * run. This only happens if the host sends onRequestPermissionsResult to the listener returned
     * by getActivityListener.
     */
    private IActivityListener activityListener = new ActivityListenerAdapter(){
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionHelper.handleResult(activity, requestCode, permissions, grantResults);
        }
    };

    @Override
    public void init(Activity activity, IPlatformCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Registers the single set of login-result handlers; each event goes to the host callback
        // and to whichever bridge callback is pending when the event arrives.
        GCLoginManager.get().init(activity, new IQttLoginCallback() {
            @Override
            public void loginSuccess(String uid, String token, boolean guest) {
                if (callBack != null) {
                    PlatformUserInfo info = new PlatformUserInfo();
                    info.setToken(token);
                    info.setUid(uid);
                    info.setGuest(guest);
                    // The host gets uid, token and guest flag wrapped in a PlatformUserInfo; the
                    // failure path below passes null instead.
                    callBack.loginCallBack(GBaseCode.CODE_LOGIN_SUCCESS, "登录成功", info);
                }

                if(bridgeLoginCallback != null){
                    ApiResponse.LoginInfo loginInfo = new ApiResponse.LoginInfo();
                    loginInfo.code = 1;
                    bridgeLoginCallback.action(loginInfo);
                    bridgeLoginCallback = null;
                }
            }

            @Override
            public void loginFailure(String msg) {
                // A login failure only notifies the host, so a pending bridgeLoginCallback stays
                // stored until a later success.
                if (callBack != null) {
                    callBack.loginCallBack(GBaseCode.CODE_LOGIN_FAILURE, msg, null);
                }
            }

            @Override
            public void logoutSuccess() {
                if (callBack != null) {
                    callBack.logoutCallBack(GBaseCode.CODE_LOGOUT_SUCCESS, "登出成功");
                }

                if(bridgeBindPhoneCallback != null){
                    ApiResponse.BindPhoneInfo phoneInfo = new ApiResponse.BindPhoneInfo();
                    phoneInfo.code = 1;
                    bridgeBindPhoneCallback.action(phoneInfo);
                    bridgeBindPhoneCallback = null;
                }
            }

            @Override
            public void logoutFailure(String msg) {
                if (callBack != null) {
                    callBack.logoutCallBack(GBaseCode.CODE_LOGOUT_FAILURE, msg);
                }
            }
        });

        // The floating view is initialised here but shown only in GcenterloginSuccess and closed
        // in GcenterlogoutSuccess.
        GCFloatManager.get().init(activity);

        // When the splash screen is not configured to request permissions, four permissions are
        // queued and requested in one batch. The success callbacks for phone state and location
        // start LoginManager init and a location fix.
        if(!GCConfigManager.isNeedRequestPermissionInSplash()){
            PermissionHelper.add(new PermissionBeen(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                @Override
                public void success() {
                    LoginManager.getInstance().init(activity);
                }
            }));

            PermissionHelper.add(new PermissionBeen(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                @Override
                public void success() {
                    GCFunLocationProxy.get().locate(activity, null);
                }
            }));

            // Storage permissions are queued with no follow-up action attached.
            PermissionHelper.add(new PermissionBeen(Manifest.permission.READ_EXTERNAL_STORAGE, null));
            PermissionHelper.add(new PermissionBeen(Manifest.permission.WRITE_EXTERNAL_STORAGE, null));
            // The batch is sent with a null overall callback; the work lives in the per-permission
            // callbacks queued above.
            PermissionHelper.request(activity, null);
        }else{
            // The splash screen already asked, so nothing is requested here. Each action runs only
            // if its permission is already granted and is skipped otherwise.
            if (PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                LoginManager.getInstance().init(activity);
            }

            if (PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                GCFunLocationProxy.get().locate(activity, null);
            }
        }
    }

    @Override
    public void login() {
        // Login starts only when the privacy dialog reports true; false reports a close event and
        // closes the app instead of logging in.
        GCTeenagerManager.showPrivacyDialog(activity, new ActionCallback<Boolean>() {
            @Override
            public void action(Boolean aBoolean) {
                Log.i("GCenterSdkLog", "qtt login");
                if (aBoolean) {
                    GCLoginManager.get().login();
                } else {
                    Log.i("GCenterSdkLog", "login failed closeApp");
                    GBaseReport.reportGCSDKCommonEvent("gcenter_call_close_app", "call");
                    GCActivityManager.getInstance().closeApp();
                }
            }
        });
    }

    /**
     * Runs after a successful login: shows the floating view, checks the user label, then asks the
     * server for a cheat-risk result, with the label check and risk request both returning
     * asynchronously.
     */
    @Override
    public void GcenterloginSuccess() {
        GCFloatManager.get().show();

        GCUserLabelManager.checkUserLabel(activity, new IBase1CallBack<Boolean>() {
            @Override
            public void onCallBack(int code, Boolean data) {
                // Whether the teenager dialog appears depends only on the open_teenager_protect
                // switch, which defaults to false; the code and data given to this callback are
                // not read. The dialog is posted 2000 ms later on the main thread.
                if(GCSwitchManager.getInstance().featureEnable("open_teenager_protect", false)){
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GCTeenagerManager.showTeenagerDialog(activity);
                        }
                    }, 2000);
                }
            }
        });

        // Cancel and failure do nothing, so the stored risk values keep whatever an earlier call
        // saved.
        GCQttApi.checkCheatRisk(activity, new IRequestCallback<BasicResponse<RiskModel>>() {
            @Override
            public void onSuccess(BasicResponse<RiskModel> value) {
                if(value != null){
                    // Saves the server's cheat-check value under key_check_risk for other code to
                    // read through PreferenceUtil.
                    PreferenceUtil.putValue(App.getInstance(), "key_check_risk", value.data.getCheat_check_risk());
                    // Risk level 3 is stored as key_is_emulator = 1 and any other level as 0; for
                    // example, a risk of 2 stores 0.
                    int isEmulator = value.data.getRisk() == 3 ? 1 : 0;
                    PreferenceUtil.putValue(App.getInstance(), "key_is_emulator", isEmulator);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(BasicApiException e) {

            }
        });
    }

    @Override
    public void logout() {
        Logger.debugWithTag(TAG, "logout");
        // Only starts the logout; the result arrives later through the logoutSuccess or
        // logoutFailure handler registered in init.
        GCLoginManager.get().logout();
    }

    @Override
    public void GcenterlogoutSuccess() {
        Logger.debugWithTag(TAG, "GcenterlogoutSuccess");
        // Closes the floating view that GcenterloginSuccess showed.
        GCFloatManager.get().close();
    }

    @Override
    public void pay(Activity activity, GCOrderInfo orderInfo, IPayCallBackInner callBack) {
    }

    @Override
    public boolean exitGame() {
        return false;
    }

    @Override
    public IActivityListener getActivityListener() {
        return activityListener;
    }

    @Override
    public void reportRoleInfo(GCReportInfo reportInfo) {

    }

    @Override
    public void getWxInfo(Context context, ApiRequest.GetWxInfoItem getWxInfoItem, final ActionCallback<ApiResponse.WxInfo> iCallback) {
        // A null context returns without calling iCallback, so the caller gets no result at all;
        // bindWx, logout and socialLogin do the same.
        if(context == null){
            return;
        }

        LoginManager.getInstance().getWxInfo(context, new LoginCallback<LoginRepository<WxUserInfo>>() {
            @Override
            public void onSuccess(LoginRepository<WxUserInfo> data) {
                ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                // The app id comes from local config and the other fields from the profile in the
                // login result; sex is turned into a string by concatenation, so a value of 1
                // becomes "1".
                wxInfo.wxAppId = GCConfigManager.getConfig().WX_LOGIN_APP_ID;
                wxInfo.openId = data.data.getProfile().getOpenId();
                wxInfo.nickName = data.data.getProfile().getNickname();
                wxInfo.unionId = data.data.getProfile().getUnionId();
                wxInfo.headImgUrl = data.data.getProfile().getHeadImgUrl();
                wxInfo.sex = data.data.getProfile().getSex() + "";

                if(iCallback != null){
                    iCallback.action(wxInfo);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                // A null error also returns without calling iCallback.
                if(error == null){
                    return;
                }
                if(iCallback != null){
                    ApiResponse.WxInfo wxInfo = new ApiResponse.WxInfo();
                    wxInfo.errorInfo = new ApiResponse.ErrorInfo();
                    // The default is errorCode 2 with a generic message. The three known
                    // LoginErrorException codes replace only the message, and any other code or
                    // exception type keeps the default.
                    wxInfo.errorInfo.errorCode = 2;
                    wxInfo.errorInfo.errorMsg = "获取微信信息失败";

                    if(error instanceof LoginErrorException){
                        LoginErrorException loginErrorEx = (LoginErrorException)error;
                        switch (loginErrorEx.errorCode){
                            case LoginErrorException.WX_NOT_INSTALLED:
                                wxInfo.errorInfo.errorMsg = "你还没有安装微信";
                                break;

                            case LoginErrorException.WX_CANCELLED:
                                wxInfo.errorInfo.errorMsg = "你已取消微信授权";
                                break;

                            case LoginErrorException.WX_DENIED:
                                wxInfo.errorInfo.errorMsg = "你拒绝了微信授权";
                                break;
                        }
                    }

                    iCallback.action(wxInfo);
                }
            }

            // Cancel produces no callback in getWxInfo, unlike bindWx, which reports code -3.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void officialLogin(Context context, String loginType, final ActionCallback<ApiResponse.LoginInfo>  bridgeLoginCallback) {
        // Stored before any screen opens so the loginSuccess handler from init can complete it; it
        // is stored even when no screen ends up opening.
        this.bridgeLoginCallback = bridgeLoginCallback;

        if(context instanceof Activity){
            Activity activity = (Activity)context;
            // If checkActivityExist fails, nothing opens and the stored callback stays pending.
            if(GCViewTools.checkActivityExist(activity)){
                GCLoginManager.get().openLoginActivity(activity, loginType);
            }
        }else {
            // Any non-Activity context, null included, takes this overload without an activity.
            GCLoginManager.get().openLoginActivity(loginType);
        }
    }

    @Override
    public void bindWx(Context context, String token, final ActionCallback<ApiResponse.ErrInfo> iCallback) {
        if(context == null){
            return;
        }

        // One ErrInfo is filled by whichever outcome arrives: 0 on success, -2 on failure, -3 on
        // cancel.
        final ApiResponse.ErrInfo errInfo = new ApiResponse.ErrInfo();
        LoginManager.getInstance().bindWx(context, token, new LoginCallback<LoginRepository>() {
            @Override
            public void onSuccess(LoginRepository data) {
                errInfo.errcode = 0;
                errInfo.errmsg = "微信绑定成功";
                if(iCallback != null){
                    iCallback.action(errInfo);
                }
            }

            @Override
            public void onFailed(Throwable error) {
                errInfo.errcode = -2;
                errInfo.errmsg = "获取微信信息失败";

                // The message mapping matches getWxInfo, but the code here is -2, and a null error
                // still leads to a callback with the generic message.
                if(error instanceof LoginErrorException){
                    LoginErrorException loginErrorEx = (LoginErrorException)error;
                    switch (loginErrorEx.errorCode){
                        case LoginErrorException.WX_NOT_INSTALLED:
                            errInfo.errmsg = "你还没有安装微信";
                            break;

                        case LoginErrorException.WX_CANCELLED:
                            errInfo.errmsg = "你已取消微信授权";
                            break;

                        case LoginErrorException.WX_DENIED:
                            errInfo.errmsg = "你拒绝了微信授权";
                            break;
                    }
                }

                if(iCallback != null){
                    iCallback.action(errInfo);
                }
            }

            @Override
            public void onCancel() {
                errInfo.errcode = -3;
                errInfo.errmsg = "取消微信绑定";

                if(iCallback != null){
                    iCallback.action(errInfo);
                }
            }
        });
    }

    @Override
    public void logout(Context context, final ActionCallback<ApiResponse.LogoutInfo> iCallback) {
        if(context == null){
            return;
        }

        final ApiResponse.LogoutInfo logoutInfo = new ApiResponse.LogoutInfo();
        // ErrorInfo is created up front so every failure branch can set errorMsg directly.
        logoutInfo.errorInfo = new ApiResponse.ErrorInfo();

       // The logout request needs the current member id, so it is sent only while UserManager
       // reports a logged-in user.
       if(UserManager.isLoggedIn()){
           LoginManager.getInstance().logout(context, UserManager.getUser().getMemberId(), new LoginCallback<LoginRepository>() {
               @Override
               public void onSuccess(LoginRepository data) {
                   logoutInfo.code = 0;
                   if(iCallback != null){
                       iCallback.action(logoutInfo);
                   }
               }

               @Override
               public void onFailed(Throwable error) {
                   // Success gives code 0, while failure and cancel both give code 1 and are told
                   // apart only by errorMsg.
                   logoutInfo.code = 1;
                   // When an error is present, its message is appended after " >> "; for example,
                   // an error whose message is "timeout" gives the fixed prefix followed by " >>
                   // timeout".
                   logoutInfo.errorInfo.errorMsg = "请求失败" + (error == null ? "" :  " >> " + error.getMessage());
                   if(iCallback != null){
                       iCallback.action(logoutInfo);
                   }
               }

               @Override
               public void onCancel() {
                   logoutInfo.code = 1;
                   logoutInfo.errorInfo.errorMsg = "请求取消";
                   if(iCallback != null){
                       iCallback.action(logoutInfo);
                   }
               }
           });
       }else {
           // Besides returning code 1, this branch shows a toast with the same text through the
           // given context.
           GCViewTools.toast(context, "用户账号尚未登录");
           logoutInfo.code = 1;
           logoutInfo.errorInfo.errorMsg = "用户账号尚未登录";

            // The not-logged-in path always arrives with code 1.
            if(iCallback != null){
                iCallback.action(logoutInfo);
            }
        }
    }

    @Override
    public void socialLogin(Context context, String type, final ActionCallback<ApiResponse.LoginInfo> iCallback) {
        if(context == null){
            return;
        }

        final ApiResponse.LoginInfo loginInfo = new ApiResponse.LoginInfo();
        if("weixin".equals(type)){
            // On this path success invokes the callback with code 0, failure and cancel with code 1.
            LoginManager.getInstance().weixinLogin(context, "", new LoginCallback<LoginRepository<WxUserInfo>>() {
                @Override
                public void onSuccess(LoginRepository<WxUserInfo> data) {
                    loginInfo.code = 0;

                    if(iCallback != null){
                        iCallback.action(loginInfo);
                    }

                }

                @Override
                public void onFailed(Throwable error) {
                    loginInfo.code = 1;
                    if(iCallback != null){
                        iCallback.action(loginInfo);
                    }
                }

                @Override
                public void onCancel() {
                    loginInfo.code = 1;
                    if(iCallback != null){
                        iCallback.action(loginInfo);
                    }
                }
            });
        }else {
            // Any type other than exactly "weixin", null included, fails at once with code 1 and
            // no login attempt.
            loginInfo.code = 1;
            if(iCallback != null){
                iCallback.action(loginInfo);
            }
        }
    }

    @Override
    public void bindPhone(Context context, final ActionCallback<ApiResponse.BindPhoneInfo> iCallback) {
        // Stored for the logoutSuccess handler in init before the Activity checks run, so a
        // non-Activity context leaves it stored with no bind started.
        this.bridgeBindPhoneCallback = iCallback;

        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(GCViewTools.checkActivityExist(activity)){
                GCLoginManager.get().bindPhone(activity, new ActionCallback<Boolean>() {
                    @Override
                    public void action(Boolean aBoolean) {
                        ApiResponse.BindPhoneInfo phoneInfo = new ApiResponse.BindPhoneInfo();
                        phoneInfo.code = 1;

                        if(iCallback != null){
                            iCallback.action(phoneInfo);
                        }
                    }
                });
            }
        }

    }

    @Override
    public ArrayList<String> getPermissionRequestList() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionList;
    }
}
