/*
 * Coordinates login, logout and account dialogs for the app as one instance reached through get().
 * init must run first: it stores the result callback and a weak reference to the activity, and
 * registers the two login providers with ServiceManager. login waits for PushInitializer's open-id
 * callback, then picks a flow from GAME_LOGIN_MODEL. These flows chain silent login, guest login
 * and the login UI, and each falls back to the next on failure. A successful silent login is
 * remembered in the "silent_login_status" preference so later runs skip it. Outcomes reach
 * IQttLoginCallback only through the handle methods near the end.
 */
package com.quaveza.gcenter.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.LoginApiCallback;
import com.norvarel.open.biz.login.provider.ILoginHostProvider;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.biz.login.repository.ApiResponse;
import com.norvarel.open.biz.user.UserModel;
import com.norvarel.open.qbase.account.UserInfoModel;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.push.PushInitializer;
import com.quaveza.gcenter.base.bean.ConfigBeen;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.dialog.BindPasswordDialog;
import com.quaveza.gcenter.login.dialog.BindPhoneDialog;
import com.quaveza.gcenter.login.dialog.ExistAccountLoginDialog;
import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.dialog.LoginDialogPhone;
import com.quaveza.gcenter.login.dialog.PasswordLoginDialog;
import com.quaveza.gcenter.login.dialog.TurnPositiveDialog;
import com.quaveza.gcenter.login.dialog.UnBindPhoneDialog;
import com.quaveza.gcenter.login.dialog.VerificationOldPasswordDialog;
import com.quaveza.gcenter.login.dialog.VerificationPhoneDialog;
import com.quaveza.gcenter.login.factory.LoginDialogFactory;
import com.quaveza.gcenter.login.interfaces.IQttLoginCallback;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;
import com.quaveza.gcenter.login.provider.LoginHostProvider;
import com.quaveza.gcenter.login.provider.LoginKitProvider;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * GCLoginManager
 * 登录管理
 */
public class GCLoginManager {

    /**
     * Weak so this app-wide singleton does not keep the activity alive. getActivity returns null
     * before init or once the activity is collected.
     */
    private WeakReference<Activity> reference;
    /**
     * Stays null until init; every handle method checks it before calling.
     */
    private IQttLoginCallback loginCallback;
    /**
     * Replaced by a new dialog whenever no warning is currently showing.
     */
    private TurnPositiveDialog warnGuestLoginDialog = null; //警告游客登录弹窗
    /**
     * Set back to null on dismiss or cancel, so the next call builds a fresh dialog for the
     * activity it is given.
     */
    private ExistAccountLoginDialog existAccountLoginDialog;
    /**
     * Same lifecycle as existAccountLoginDialog, but built by LoginDialogFactory.
     */
    private Dialog registerLoginDialog;

    /**
     * Calling init again replaces both the callback and the stored activity.
     */
    public void init(Activity activity, IQttLoginCallback callback)  {
        loginCallback = callback;
        reference = new WeakReference<>(activity);
        ServiceManager.register(ILoginKitProvider.class.getName(), LoginKitProvider.class, true);
        ServiceManager.register(ILoginHostProvider.class.getName(), LoginHostProvider.class, true);
    }

    /**
     * 登录注册
     */
    public void login() {
        // Nothing happens until PushInitializer reports; openId, isNew and remark are not used.
        PushInitializer.registerCallback(new PushInitializer.OpenIdCallback() {
            @Override
            public void onComplete(String openId, int isNew, String remark) {
                // TextUtils.equals treats null as unequal, so a null or unknown model such as "0"
                // falls to loginByQtt. "2" opens the login UI directly, and "1" tries silent login
                // with the login UI as fallback.
                String loginModel = GCConfigManager.getConfig().GAME_LOGIN_MODEL;
                if (TextUtils.equals(loginModel, "2")) {
                    openLoginActivity();
                } else if (TextUtils.equals(loginModel, "1")) {
                    loginWithOutGuest();
                } else {
                    loginByQtt();
                }
            }
        });
    }

    /**
     * 已经注册，展示登录弹窗
     */
    private void openExistAccount(Activity activity) {
        // When the check fails, nothing is shown and no result is reported.
        if (!GCViewTools.checkActivityExist(activity)) return;

        if (existAccountLoginDialog == null) {
            existAccountLoginDialog = new ExistAccountLoginDialog(activity);
            existAccountLoginDialog.setOnDismissListener(dialog -> existAccountLoginDialog = null);
            existAccountLoginDialog.setOnCancelListener(dialog -> existAccountLoginDialog = null);
        }
        // Guards against calling show on a dialog that is already visible.
        if (!existAccountLoginDialog.isShowing()) existAccountLoginDialog.show();
    }

    /**
     * 绑定或换绑手机
     */
    public void bindPhone(Activity activity, ActionCallback<Boolean> callback) {
        if (!GCViewTools.checkActivityExist(activity)) return;
        // A new dialog on every call, unlike the exist-account and register dialogs, which are
        // reused.
        new BindPhoneDialog(activity, callback).show();
    }

    public void bindPhone(Activity activity) {
        // No callback is passed on.
        bindPhone(activity, null);
    }

    /**
     * 解绑手机
     */
    public void unbindPhone(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) return;
        new UnBindPhoneDialog(activity).show();
    }

    /**
     * 绑定密码
     */
    public void bindPassword(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) return;
        new BindPasswordDialog(activity).show();
    }

    /**
     * 找回密码
     */
    public void findPassword(LoginBaseDialog baseDialog) {
        // Uses the activity of the dialog that launched this one, and setPreviousDialog links the
        // new dialog back to it.
        if (!GCViewTools.checkActivityExist(baseDialog.getActivity())) return;
        VerificationPhoneDialog dialog = new VerificationPhoneDialog(baseDialog.getActivity());
        dialog.setPreviousDialog(baseDialog);
        dialog.show();
    }

    /**
     * 重置密码
     */
    public void resetPassword(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) return;
        new VerificationOldPasswordDialog(activity).show();
    }

    /**
     * 注册且登录
     */
    public void registerAndLogin(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) return;

        if (registerLoginDialog == null) {
            ConfigBeen configBeen = GCConfigManager.getConfig();
            String way;
            // A missing config or an empty QTT_LOGIN_WAY falls back to way "3". For example,
            // QTT_LOGIN_WAY "" gives "3", and "1" gives "1".
            if (configBeen == null || TextUtils.isEmpty(configBeen.QTT_LOGIN_WAY)) way = "3";
            else way = configBeen.QTT_LOGIN_WAY;
            registerLoginDialog = LoginDialogFactory.createLoginDialog(activity, way);
            registerLoginDialog.setOnDismissListener(dialog -> registerLoginDialog = null);
            registerLoginDialog.setOnCancelListener(dialog -> registerLoginDialog = null);
        }
        if (!registerLoginDialog.isShowing() ) registerLoginDialog.show();
    }

    /**
     * 密码登录
     */
    public void pwdLogin(Activity activity) {
        if (!GCViewTools.checkActivityExist(activity)) return;
        new PasswordLoginDialog(activity).show();
    }

    /**
     * 手机登录
     */
    public void phoneLogin(LoginBaseDialog baseDialog) {
        Activity activity = baseDialog.getActivity();
        if (!GCViewTools.checkActivityExist(activity)) return;
        LoginBaseDialog dialog = new LoginDialogPhone(activity);
        // Same chaining as findPassword: the phone dialog keeps a link to the dialog it came from.
        dialog.setPreviousDialog(baseDialog);
        dialog.show();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Before init this returns without reporting anything. After init, a collected activity is
        // reported as a failure.
        if (reference == null) return;
        Activity activity = reference.get();
        if (activity == null) {
            handleLogoutFailure("未初始化");
            return;
        }
        // Only a logged-in user causes a LoginKit logout; otherwise failure is reported
        // immediately.
        if (UserManager.isLoggedIn()) {
            UserInfoModel user = UserManager.getUser();
            LoginKit.getInstance().logout(activity, user.getToken(), new LoginApiCallback<ApiResponse>() {
                @Override
                public void onSuccess(ApiResponse response) {
                    handleLogoutSuccess();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    handleLogoutFailure("登出失败");
                }

                // A cancelled logout reports neither success nor failure.
                @Override
                public void onCancel() {
                }
            });
        } else {
            handleLogoutFailure("用户未登陆");
        }
    }

    /**
     * 强制登录
     */
    public void forceLogin(Activity activity, String tabType) {
        // An empty tabType sends openLogin to the history-based choice between the exist-account
        // and register dialogs.
        openLoginActivity(activity, tabType);
    }

    /**
     * 不开游客模式静默登陆
     */
    private void loginWithOutGuest() {
        Activity activity = getActivity();
        if (!ActivityUtil.isActivityValid(activity)) return;

        // The flag is set by an earlier silent-login success. In this mode it skips silent login
        // and opens the login UI.
        boolean isLogin = PreferenceUtil.getBoolean(activity, "silent_login_status", false);
        if (isLogin) {
            openLoginActivity();
            return;
        }
        LoginKit.getInstance().silentLogin(
                activity,
                new LoginApiCallback<ApiResponse<UserModel>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserModel> response) {
                        // A null response, a non-zero code, missing data or an empty token all
                        // count as failure and open the login UI. Only a cancel reports failure to
                        // loginCallback.
                        if (response == null || response.code != 0) {
                            openLoginActivity();
                            return;
                        }
                        UserModel user = response.data;
                        if (user == null || TextUtils.isEmpty(user.getToken())) {
                            openLoginActivity();
                            return;
                        }
                        // Written before success is reported, and never cleared anywhere in this
                        // class.
                        PreferenceUtil.putBoolean(activity, "silent_login_status", true);
                        handleLoginSuccess(user.getMemberId(), user.getToken(), user.isTokenGuestMode());
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        openLoginActivity();
                    }

                    @Override
                    public void onCancel() {
                        handleLoginFailure("qtt静默登陆取消");
                    }
                });
    }

    /**
     * qtt静默登陆
     */
    private void loginByQtt() {
        Activity activity = getActivity();
        if (!ActivityUtil.isActivityValid(activity)) return;

        boolean isLogin = PreferenceUtil.getBoolean(activity, "silent_login_status", false);
        // In the default mode, an earlier silent success leads straight to guest login instead of
        // the login UI.
        if (isLogin) {
            loginByGuest();
            return;
        }
        LoginKit.getInstance().silentLogin(
                activity,
                new LoginApiCallback<ApiResponse<UserModel>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserModel> response) {
                        // Failures here drop to guest login, so the default chain is silent login,
                        // then guest login, then the login UI.
                        if (response == null || response.code != 0) {
                            loginByGuest();
                            return;
                        }
                        UserModel user = response.data;
                        if (user == null || TextUtils.isEmpty(user.getToken())) {
                            loginByGuest();
                            return;
                        }
                        PreferenceUtil.putBoolean(activity, "silent_login_status", true);
                        handleLoginSuccess(user.getMemberId(), user.getToken(), user.isTokenGuestMode());
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        loginByGuest();
                    }

                    @Override
                    public void onCancel() {
                        handleLoginFailure("qtt静默登陆取消");
                    }
                });
    }

    /**
     * qtt游客登陆
     */
    private void loginByGuest() {
        Activity activity = getActivity();
        if (!ActivityUtil.isActivityValid(activity)) return;
        // Guest login does not touch the silent_login_status flag.
        LoginKit.getInstance().guestLogin(
                activity,
                new LoginApiCallback<ApiResponse<UserModel>>() {
                    @Override
                    public void onSuccess(ApiResponse<UserModel> response) {
                        // Any failure of guest login ends in the login UI; only a cancel reports
                        // failure.
                        if (response == null || response.code != 0) {
                            openLoginActivity();
                            return;
                        }
                        UserModel user = response.data;
                        if (user == null || TextUtils.isEmpty(user.getToken())) {
                            openLoginActivity();
                            return;
                        }
                        // isGuest comes from the token's guest mode, as in the silent-login paths.
                        handleLoginSuccess(user.getMemberId(), user.getToken(), user.isTokenGuestMode());
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        openLoginActivity();
                    }

                    @Override
                    public void onCancel() {
                        handleLoginFailure("qtt游客登陆取消");
                    }
                });
    }

    /**
     * 打开登录Activity
     */
    public void openLoginActivity() {
        // An empty way lets openLogin choose between the exist-account and register dialogs by
        // account history.
        openLoginActivity("");
    }

    /**
     * 打开登录Activity
     *
     * @param way 登录方式
     */
    public void openLoginActivity(String way) {
        // A null activity makes later steps fall back to the stored activity.
        openLoginActivity(null, way);
    }

    /**
     * @param finalActivity 当前Activity
     * @param way           登录方式
     */
    public void openLoginActivity(Activity finalActivity, String way) {
        UserInfoModel user = UserManager.getUser();
        // A guest user first sees a warning. OK continues to openLogin with the same way; cancel
        // only closes the warning.
        if(user != null && user.isGuestMode()){
            // Prevents stacking a second warning while one is already showing.
            if (warnGuestLoginDialog == null || !warnGuestLoginDialog.isShowing()) {
                // With no activity passed in, as from login() through openLoginActivity(), the
                // stored activity is used; without one a guest user sees nothing.
                Activity activity = finalActivity != null ? finalActivity : getActivity();
                if (activity == null) return;
                warnGuestLoginDialog = new TurnPositiveDialog(activity);
                warnGuestLoginDialog.setCancelClickListener(v -> {
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                });
                warnGuestLoginDialog.setOkClickListener(v -> {
                    // 关闭提示弹窗
                    GCViewTools.cancelDialogSafe(warnGuestLoginDialog);
                    // 打开的登录
                    if (ActivityUtil.isActivityValid(activity)) {
                        // The activity is checked again because OK may be tapped after it has
                        // started finishing.
                        this.openLogin(activity, way);
                    }
                });
                warnGuestLoginDialog.showReal(activity);
            }
        }else {
            // Users who are not guests, or when there is no user at all, go straight to openLogin.
            openLogin(finalActivity, way);
        }
    }

    private void openLogin(Activity finalActivity, String way){
        // TextUtils.isEmpty is true for null too. Any saved account opens the exist-account
        // dialog; with none, the register dialog opens.
        if (TextUtils.isEmpty(way)) {
            List loginAccountInfoBeans = GCLoginHistoryManager.get().getAccountList();
            if(finalActivity == null){
                finalActivity = getActivity();
            }
            if (ActivityUtil.isActivityValid(finalActivity)) {

                //已经登录弹窗
                if (loginAccountInfoBeans != null && loginAccountInfoBeans.size() > 0) {
                    openExistAccount(finalActivity);
                } else {
                    registerAndLogin(finalActivity);
                }
            }
        } else {
            // Unlike the empty-way branch, the stored activity is not substituted here, so only
            // the activity passed in is checked and used.
            if (!GCViewTools.checkActivityExist(finalActivity)) return;
            // The created dialog is not kept in a field, so it is not reused like
            // registerLoginDialog.
            LoginDialogFactory.createLoginDialog(finalActivity, way).show();
        }
    }

    public void handleLoginSuccess(String userId, String token, boolean isGuest) {
        if (loginCallback != null) loginCallback.loginSuccess(userId, token, isGuest);
    }

    public void handleLoginFailure(String message) {
        if (loginCallback != null) loginCallback.loginFailure(message);
    }

    private void handleLogoutSuccess() {
        if (loginCallback != null) loginCallback.logoutSuccess();
    }

    private void handleLogoutFailure(String message) {
        if (loginCallback != null) loginCallback.logoutFailure(message);
    }

    private Activity getActivity() {
        // Null before init or after the activity has been collected; callers check validity before
        // use.
        return reference == null ? null : reference.get();
    }

    /**
     * The holder class is initialised on the first call to get, so the instance is created lazily
     * and exactly once, with the JVM's class-initialisation locking.
     */
    public static GCLoginManager get() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCLoginManager instance = new GCLoginManager();
    }

}
