/*
 * Minimal PlatformImpl that keeps the activity and platform callback given to init and reports
 * logout problems. Login only writes a log line, while payment, role reporting and the success
 * hooks do nothing. Its activity listener forwards permission results to PermissionUtil with the
 * stored activity, so results that arrive before init pass a null activity.
 */
package com.quaveza.gcenter.sdk.bate;

import android.app.Activity;

import com.quaveza.gcenter.login.GCLoginManager;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.interfaces.ActivityListenerAdapter;
import com.quaveza.gcenter.base.interfaces.IActivityListener;
import com.quaveza.gcenter.base.platform.IPlatformCallBack;
import com.quaveza.gcenter.base.platform.PlatformImpl;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entities.GCOrderInfo;
import com.quaveza.gcenter.sdk.entities.GCReportInfo;
import com.quaveza.gcenter.sdk.interfaces.IPayCallBackInner;
import com.quaveza.gcenter.sdk.utils.PermissionUtil;
import com.quaveza.gcenter.sdk.view.GCTeenWarnDialog;

public class DefaultPlatform extends PlatformImpl {

    private IPlatformCallBack callBack;
    private Activity activity;

    private GCTeenWarnDialog teenWarnDialog;
    private GCGodModelDialog godModelDialog;

    @Override
    public void init(Activity act, IPlatformCallBack callBack) {
        this.activity = act;
        this.callBack = callBack;
    }

    @Override
    public void login() {
        Logger.verboseWithTag("GCenterSdkLog-QTT", "login");
    }

    private void openLoginActivity() {
        GCLoginManager.get().openLoginActivity(activity, "");
    }

    @Override
    public void GcenterloginSuccess() {

    }

    @Override
    public void logout() {
        // A set activity is taken as the sign that init ran; when init ran and the user is logged
        // in, nothing is reported at all.
        if (activity != null) {
            if (!UserManager.isLoggedIn()) {
                callBack.logoutCallBack(GCCode.CODE_LOGOUT_FAILURE, "用户未登陆");
            }
        } else {
            // If init was never called, callBack is also null here, so there is no one to report
            // -2000 to.
            if (callBack != null) {
                callBack.logoutCallBack(GCCode.CODE_NO_INIT, "未初始化");
            }
        }
    }

    @Override
    public void GcenterlogoutSuccess() {

    }

    @Override
    public void pay(Activity act, GCOrderInfo orderInfo, IPayCallBackInner payCallBackInner) {

    }

    @Override
    public IActivityListener getActivityListener() {
        return activityListener;
    }

    /**
     * The field initializer runs at construction, so the listener exists before init, and it reads
     * activity only when a permission result arrives.
     */
    private IActivityListener activityListener = new ActivityListenerAdapter() {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            PermissionUtil.handleResult(activity, requestCode, permissions, grantResults);
        }
    };

    @Override
    public boolean exitGame() {
        return false;
    }

    @Override
    public void reportRoleInfo(GCReportInfo reportInfo) {

    }
}
