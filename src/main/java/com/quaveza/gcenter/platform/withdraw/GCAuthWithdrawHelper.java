/*
 * Binds a user's WeChat or Alipay account for withdrawal through one shared singleton.
 * authWithdraw checks login, token and Activity, stores the chosen way, then either opens
 * GCAuthWithdrawActivity for the UI flow or calls checkAuthState directly. checkAuthState fetches
 * the withdraw page model: an account that is already bound finishes at once, and otherwise
 * InnerCallback starts the third-party auth (authWxWithdraw or authAliWithdraw). A successful auth
 * is sent to the server (updateWxAuthInfo or updateZfbAuthCode), and loadAuthInfo then refetches
 * the page model to confirm the binding. The isUI flag routes results either to the one-shot
 * IAuthCallback or to the InnerUiCallback, and pageModel, selectWay and isUI are shared by all
 * these asynchronous steps.
 */
package com.quaveza.gcenter.platform.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alipay.sdk.app.OpenAuthTask;
import com.norvarel.framework.core.common.App;
import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.model.WxUserInfo;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.platform.api.GCQttApi;
import com.quaveza.gcenter.platform.api.bean.WithdrawPageModel;
import com.quaveza.gcenter.platform.utils.GCQttEventReporter;
import com.quaveza.gcenter.platform.view.GCAuthWithdrawActivity;
import com.quaveza.gcenter.sdk.interfaces.IAuthCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * tip: 授权=绑定
 */
public class GCAuthWithdrawHelper {

    /**
     * Caller's result listener, set by init and cleared after the first callSuccess or
     * callFailure, so it receives at most one outcome until init is called again.
     */
    private IAuthCallback iAuthCallback;

    /**
     * Latest page model from loadWithdrawPageInfo. authAliWithdraw reads its ali_app_id, and it
     * stays null until a fetch returns data.
     */
    private WithdrawPageModel pageModel;

    /**
     * Receiver for the UI flow. refresh gets each new page model, and authSuccess/authFailure get
     * per-way results; failures here carry only a message, not a code.
     */
    public interface InnerUiCallback {
        void refresh(WithdrawPageModel pageModel);

        void authSuccess(int type);

        void authFailure(int type, String e);
    }

    /**
     * Event-report names that getAuthNameById returns for 20000, for 20001 and for any other way.
     */
    public static final String WX = "wx";
    public static final String ZFB = "zfb";
    public static final String DEF = "autoUi";

    /**
     * Last way passed to authWithdraw. Until then it is -10000, which matches neither 20000 nor
     * 20001; checkAuthState reads it to choose which bind flag to test.
     */
    private int selectWay = -10000;

    private InnerUiCallback uiCallback;

    /**
     * True when the current run uses the UI flow. Each authWithdraw call sets it, and every
     * callback reads it when it fires rather than capturing it, so a new call also changes how
     * callbacks still pending from an earlier run are routed.
     */
    private boolean isUI = false;

    /**
     * Must be called before authWithdraw for results to reach the caller, because callFailure and
     * callSuccess report nothing while the listener is null.
     */
    public void init(IAuthCallback iAuthCallback) {
        this.iAuthCallback = iAuthCallback;
    }

    public void setUiCallback(InnerUiCallback uiCallback) {
        this.uiCallback = uiCallback;
    }

    public int getSelectWay() {
        return selectWay;
    }

    public void setSelectWay(int selectWay) {
        this.selectWay = selectWay;
    }

    /**
     * 授权
     * 20000：微信 20001：支付宝
     */
    public void authWithdraw(Activity activity, int authWay, int amount) {
        // Any way other than 20000 or 20001 selects the UI flow. For example, 0 gives isUI true
        // and the name autoUi, while 20001 gives isUI false and the name zfb.
        isUI = authWay != 20000 && authWay != 20001;

        String selectName = getAuthNameById(authWay);
        GCQttEventReporter.reportAuthEvent("gcenter_auth", "call", selectName, isUI);
        // 先检查是否登录
        if (!GCUserInfoManager.get().isLogin()) {
            // These precondition failures go to the caller through callFailure even in UI mode,
            // because no screen is open yet. The code is -99 for login problems and -103 for an
            // Activity that no longer exists.
            callFailure(authWay, -99, "账号未登录");
            return;
        }
        if (TextUtils.isEmpty(GCUserInfoManager.get().getGToken())) {
            callFailure(authWay, -99, "登录状态异常，请退出重新登录");
            return;
        }
        if (!GCViewTools.checkActivityExist(activity)) {
            callFailure(authWay, -103, "Activity状态异常");
            return;
        }
        // Stored before the branch so that checkAuthState and the UI screen can both read the
        // chosen way.
        setSelectWay(authWay);
        if (isUI) {
            // The screen receives orientation and amount as extras. This branch starts no fetch
            // itself.
            boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            Intent intent = new Intent(activity, GCAuthWithdrawActivity.class);
            intent.putExtra("isLand", isLand);
            intent.putExtra("amount", amount);
            activity.startActivity(intent);
        } else {
            // In non-UI mode the server's binding state is checked first, so an account that is
            // already bound succeeds without a new third-party auth.
            checkAuthState(activity);
        }
    }

    /**
     * Fetches the page model. In UI mode it only passes the model to refresh. In non-UI mode a
     * bind flag of 1 for selectWay ends with callSuccess and the stored nickname. Every other
     * outcome (no data, a flag other than 1, a request failure or a cancel) starts the auth for
     * selectWay through InnerCallback.failure.
     */
    public void checkAuthState(Activity activity) {
        InnerCallback innerCallback = new InnerCallback(activity);
        // 调用获取授权状态接口
        GCQttApi.loadWithdrawPageInfo(App.getInstance(), new IRequestCallback<BasicResponse<WithdrawPageModel>>() {
            @Override
            public void onSuccess(BasicResponse<WithdrawPageModel> response) {
                if (response != null && response.data != null) {
                    pageModel = response.data;
                    if (isUI) {
                        if (getInnerUiCallback() != null) {
                            getInnerUiCallback().refresh(pageModel);
                        }
                        // In UI mode the screen decides the next step, so control never falls
                        // through to the failure path.
                        return;
                    } else {
                        if (selectWay == 20000) {
                            if (response.data.is_bind_wx == 1) {
                                innerCallback.success(selectWay, response.data.wx_nickname, null);
                                return;
                            }
                        } else if (selectWay == 20001) {
                            if (response.data.is_bind_alipay == 1) {
                                innerCallback.success(selectWay, response.data.alipay_nick_name, null);
                                return;
                            }
                        }
                    }
                }
                // Reached when data is missing or the chosen account is not bound, for example
                // selectWay 20001 with is_bind_alipay 0.
                if (!isUI) innerCallback.failure(selectWay);
            }

            @Override
            public void onFailed(BasicApiException e) {
                if (!isUI) innerCallback.failure(selectWay);
            }

            @Override
            public void onCancel() {
                if (!isUI) innerCallback.failure(selectWay);
            }
        });
    }

    /**
     * Reports the failure event, forwards the code and message, then drops the listener so later
     * results are ignored. way only selects the event name.
     */
    public void callFailure(int way, int code, String e) {
        if (iAuthCallback != null) {
            GCQttEventReporter.reportAuthFailure(getAuthNameById(way), code, e, isUI);
            iAuthCallback.failure(code, e);
        }
        iAuthCallback = null;
    }

    /**
     * Success counterpart of callFailure: it reports the event, forwards the way, nickname and
     * map, then clears the listener.
     */
    public void callSuccess(int way, String nickName, HashMap<String, String> map) {
        if (iAuthCallback != null) {
            GCQttEventReporter.reportAuthEvent("gcenter_auth", "success", getAuthNameById(way), isUI);
            iAuthCallback.success(way, nickName, map);
        }
        iAuthCallback = null;
    }

    /**
     * UI-mode result hooks. They do nothing when no InnerUiCallback is set, and they never clear
     * iAuthCallback.
     */
    private void callUiSuccess(int way) {
        if (getInnerUiCallback() != null) {
            getInnerUiCallback().authSuccess(way);
        }
    }

    private void callUIFailure(int way, String e) {
        if (getInnerUiCallback() != null) {
            getInnerUiCallback().authFailure(way, e);
        }
    }

    /**
     * Alipay SDK callback bound to the launching Activity. It forwards to the singleton, so its
     * result acts on the shared state of whichever run is current.
     */
    static class AliAuthCallback implements OpenAuthTask.Callback {
        Activity activity;

        public AliAuthCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(int resultStatus, String resultInfo, Bundle result) {
            GCAuthWithdrawHelper.get().handleAliAuthResult(activity, resultStatus, resultInfo, result);
        }
    }

    /**
     * Starts Alipay account auth through OpenAuthTask. The SDK returns the result to
     * AliAuthCallback, which passes it to handleAliAuthResult.
     */
    public void authAliWithdraw(Activity activity) {
        AliAuthCallback callback = new AliAuthCallback(activity);
        // If the Activity is gone the run ends here, and no callback of either kind fires.
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        GCQttEventReporter.reportAuthEvent("gcenter_auth", "start", getAuthNameById(20001), isUI);
        Map<String, String> params = new HashMap<>();
        // The state value is the Base64 of "GC." plus the current time in milliseconds; for
        // example, "GC.1000" encodes to R0MuMTAwMA==.
        String targetId = Base64.encodeToString(("GC." + System.currentTimeMillis()).getBytes(), Base64.DEFAULT);
        // Used only when the page model has no ali_app_id, which includes the case where no fetch
        // has succeeded yet.
        String aliAppId = "YOUR_ALIPAY_APP_ID";
        if (pageModel != null && !TextUtils.isEmpty(pageModel.ali_app_id)) {
            aliAppId = pageModel.ali_app_id;
        }
        // 拼接支付宝授权链接，state 为 "GC." 加时间戳的 Base64
        String authInfo = "auth_type=PURE_OAUTH_SDK&app_id=" + aliAppId + "&scope=auth_user&state=" + targetId;
        params.put("url", "https://authweb.alipay.com/auth?" + authInfo);
        String packageName = GCAppTools.getPackageName(activity);
        // The return scheme is the host app's package name with a fixed suffix added.
        String appScheme = packageName + ".GCALIPayResultScheme";
        OpenAuthTask openAuthTask = new OpenAuthTask(activity);
        openAuthTask.execute(appScheme, OpenAuthTask.BizType.AccountAuth, params, callback, false);
    }

    /**
     * Starts WeChat auth through LoginApi. On success it passes the auth fields to
     * updateWxAuthInfo; on failure it maps the error to a code and a message.
     */
    public void authWxWithdraw(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        String selectName = getAuthNameById(20000);
        GCQttEventReporter.reportAuthEvent("gcenter_auth", "start", selectName, isUI);
        LoginApi.getInstance().wxAuth(activity, new LoginCallback<LoginResponse<WxUserInfo>>() {
            @Override
            public void onSuccess(LoginResponse<WxUserInfo> result2) {
                GCQttEventReporter.reportAuthEvent("gcenter_auth", "allow", getAuthNameById(20000), isUI);
                // 微信授权成功后，上报授权信息进行绑定
                String wxAppId = GCConfigManager.getConfig().WX_LOGIN_APP_ID;
                // Reads result2.data and its auth part directly. The nickname is only logged here;
                // the bound nickname reported later comes from the refetched page model.
                String openId = result2.data.getAuth().getOpenId();
                String accessToken = result2.data.getAuth().getAccessToken();
                String unionId = result2.data.getAuth().getUnionId();
                String refreshToken = result2.data.getAuth().getRefreshToken();
                int expiresIn = result2.data.getAuth().getExpiresIn();
                Log.i("GCenterSdk-w", wxAppId + " \n" + openId + " \n" +
                        unionId + " \n" + expiresIn + " \n" + result2.data.getProfile().getNickname() + " \n");
                updateWxAuthInfo(activity, wxAppId, unionId, openId, accessToken, refreshToken, expiresIn);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A null throwable always goes to callFailure, even in UI mode.
                if (throwable == null) {
                    callFailure(20000, -100, "微信授权未知异常");
                    return;
                }
                String des = "获取微信信息失败";
                int code = -100;
                // Only LoginErrorException codes refine the result. Not installed gets -102,
                // cancelled and denied keep -100, and any other error keeps the generic message.
                if (throwable instanceof LoginErrorException) {
                    LoginErrorException http = (LoginErrorException) throwable;
                    switch (http.errorCode) {
                        case LoginErrorException.WX_NOT_INSTALLED:
                            des = "微信客户端未安装";
                            code = -102;
                            break;
                        case LoginErrorException.WX_CANCELLED:
                            des = "微信授权取消";
                            break;
                        case LoginErrorException.WX_DENIED:
                            des = "微信授权拒绝";
                            break;
                    }
                }
                // UI mode receives only the message; the code is used only for the caller's
                // listener.
                if (isUI) {
                    callUIFailure(20000, des);
                } else {
                    callFailure(20000, code, des);
                }
            }

            @Override
            public void onCancel() {
                String des = "微信授权异常取消";
                callFailure(20000, -100, "微信授权异常取消");
                if (isUI) {
                    callUIFailure(20000, des);
                } else {
                    callFailure(20000, -100, des);
                }
            }
        });
    }

    /**
     * Sends the WeChat auth fields to the server while a loading dialog is shown. On success it
     * refetches the binding state through loadAuthInfo; on failure it maps server codes to caller
     * codes.
     */
    private void updateWxAuthInfo(Activity activity, String wxAppId, String unionId, String openId, String accessToken, String refreshToken, int expiresIn) {
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        GCBaseLoading loading = new GCBaseLoading(activity);
        loading.setText("授权绑定中…");
        GCViewTools.showDialog(loading);
        GCQttApi.updateWxAuthInfo(App.getInstance(), wxAppId, unionId, openId, accessToken, refreshToken, expiresIn, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> response) {
                // In UI mode authSuccess fires before the refetch, so the screen first learns of
                // the bind and then gets refresh with the new model.
                GCViewTools.cancelSafe(loading);
                if (isUI) {
                    callUiSuccess(20000);
                }
                loadAuthInfo(activity, 20000);
            }

            @Override
            public void onFailed(BasicApiException e) {
                GCViewTools.cancelSafe(loading);
                // Server code 600006 (user already bound another account) maps to -104, and 600007
                // (account already bound to another user) maps to -105. Any other code stays -101.
                int errorCode = -101;
                String msg = "微信账号绑定失败，请重试";
                switch (e.code) {
                    case 600006: {
                        msg = "用户已绑定过其他微信账号";
                        errorCode = -104;
                        break;
                    }
                    case 600007: {
                        msg = "当前微信账号已被其他用户绑定";
                        errorCode = -105;
                        break;
                    }
                }
                if (isUI) {
                    callUIFailure(20000, msg);
                } else {
                    callFailure(20000, errorCode, msg);
                }
            }

            @Override
            public void onCancel() {
                GCViewTools.cancelSafe(loading);
                if (isUI) {
                    callUIFailure(20000, "微信账号绑定失败，请重试");
                } else {
                    callFailure(20000, -101, "微信账号绑定失败，请重试");
                }
            }
        });
    }

    /**
     * Alipay counterpart of updateWxAuthInfo. It sends the auth_code with way 20001 and uses the
     * same loading dialog and the same 600006/600007 mapping.
     */
    private void updateZfbAuthCode(Activity activity, String authCode) {
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        GCBaseLoading loading = new GCBaseLoading(activity);
        loading.setText("授权绑定中…");
        GCViewTools.showDialog(loading);
        GCQttApi.updateAuthCode(App.getInstance(), authCode, 20001, new IRequestCallback<BasicResponse<Object>>() {
            @Override
            public void onSuccess(BasicResponse<Object> response) {
                GCViewTools.cancelSafe(loading);
                if (isUI) {
                    callUiSuccess(20001);
                }
                loadAuthInfo(activity, 20001);
            }

            @Override
            public void onFailed(BasicApiException e) {
                GCViewTools.cancelSafe(loading);
                int errorCode = -101;
                String msg = "支付宝账号绑定失败，请重试";
                switch (e.code) {
                    case 600006: {
                        msg = "用户已绑定过其他支付宝账号";
                        errorCode = -104;
                        break;
                    }
                    case 600007: {
                        msg = "当前支付宝账号已被其他用户绑定";
                        errorCode = -105;
                        break;
                    }
                }
                if (isUI) {
                    callUIFailure(20001, msg);
                } else {
                    callFailure(20001, errorCode, msg);
                }
            }

            @Override
            public void onCancel() {
                GCViewTools.cancelSafe(loading);
                if (isUI) {
                    callUIFailure(20001, "授权失败，请重试");
                } else {
                    callFailure(20001, -101, "授权失败，请重试");
                }
            }
        });
    }

    /**
     * Refetch after a bind, like checkAuthState. The difference is that missing data, an unset
     * bind flag or a failed request ends in callFailure with -101 instead of starting auth again,
     * so this step never restarts auth. In UI mode only refresh is called.
     */
    private void loadAuthInfo(Activity activity, int authWay) {
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        GCBaseLoading loading = new GCBaseLoading(activity);
        loading.setText("授权刷新中…");
        GCViewTools.showDialog(loading);
        GCQttApi.loadWithdrawPageInfo(App.getInstance(), new IRequestCallback<BasicResponse<WithdrawPageModel>>() {
            @Override
            public void onSuccess(BasicResponse<WithdrawPageModel> response) {
                // All three outcomes close the loading dialog before anything else.
                GCViewTools.cancelSafe(loading);
                if (response != null && response.data != null) {
                    pageModel = response.data;
                    if (isUI) {
                        if (getInnerUiCallback() != null) {
                            getInnerUiCallback().refresh(pageModel);
                        }
                        return;
                    } else {
                        if (authWay == 20000) {
                            if (response.data.is_bind_wx == 1) {
                                callSuccess(authWay, response.data.wx_nickname, null);
                                return;
                            }
                        } else if (authWay == 20001) {
                            if (response.data.is_bind_alipay == 1) {
                                callSuccess(authWay, response.data.alipay_nick_name, null);
                                return;
                            }
                        }
                    }
                }
                if (!isUI) callFailure(authWay, -101, "刷新授权状态失败，请重试");
            }

            @Override
            public void onFailed(BasicApiException e) {
                GCViewTools.cancelSafe(loading);
                if (!isUI) callFailure(authWay, -101, "刷新授权状态失败，请重试");
            }

            @Override
            public void onCancel() {
                GCViewTools.cancelSafe(loading);
                if (!isUI) callFailure(authWay, -101, "刷新授权状态失败，请重试");
            }
        });
    }

    /**
     * Shared instance, created when the Inner holder class is first loaded. Every flow and
     * AliAuthCallback goes through it.
     */
    public static GCAuthWithdrawHelper get() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCAuthWithdrawHelper instance = new GCAuthWithdrawHelper();
    }

    /**
     * Non-static so it can call the outer helper's methods. Here, failure means "not yet bound",
     * so it starts the third-party auth instead of reporting.
     */
    private class InnerCallback {
        Activity activity;

        InnerCallback(Activity activity) {
            this.activity = activity;
        }

        public void success(int way, String nick, HashMap<String, String> map) {
            callSuccess(way, nick, map);
        }

        public void failure(int way) {
            // Only 20000 goes to the WeChat auth. Every other way, including the initial -10000,
            // goes to Alipay.
            if (way == 20000) {
                authWxWithdraw(activity);
            } else {
                authAliWithdraw(activity);
            }
        }
    }

    /**
     * Maps the Alipay status. 9000 sends the auth_code to the server, and 4001 is reported as
     * client not installed (-102). Any other status becomes -100 with the status in the message,
     * for example 1234 gives 其他异常[Z1234].
     */
    private void handleAliAuthResult(Activity activity, int resultStatus, String resultInfo, Bundle result) {
        if (resultStatus == 9000) {
            GCQttEventReporter.reportAuthEvent("gcenter_auth", "allow", getAuthNameById(20001), isUI);
            String authCode = result.getString("auth_code");
            updateZfbAuthCode(activity, authCode);
        } else if (resultStatus == 4001) {
            if (isUI) {
                callUIFailure(20001, "支付宝客户端未安装");
            } else {
                callFailure(20001, -102, "支付宝客户端未安装");
            }
        } else {
            String des = "其他异常[Z" + resultStatus + "]";
            if (isUI) {
                callUIFailure(20001, des);
            } else {
                callFailure(20001, -100, des);
            }
        }
    }

    private InnerUiCallback getInnerUiCallback() {
        return uiCallback;
    }

    /**
     * Maps 20000 to wx and 20001 to zfb. Every other value, including -10000, gives autoUi.
     */
    private String getAuthNameById(int authWay) {
        String selectName = "autoUi";
        switch (authWay) {
            case 20000:
                selectName = GCAuthWithdrawHelper.WX;
                break;
            case 20001:
                selectName = GCAuthWithdrawHelper.ZFB;
                break;
            default:
        }
        return selectName;
    }

}
