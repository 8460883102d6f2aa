/*
 * Shows the teenager-protection dialog and the privacy-consent dialog, each cached through a
 * static WeakReference. A live dialog is reused without keeping it reachable once nothing else
 * holds it. Privacy consent is asked only when the "open_privacy_protect" switch is on. An
 * accepted consent is stored under a preference key so later calls skip the dialog.
 */
package com.quaveza.gcenter.base.manager;

import android.app.Activity;

import com.norvarel.framework.core.callback.ActionCallback;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.module.privacy.GCPrivacyDialog;
import com.quaveza.gcenter.base.module.teenage.GCTeenagerDialog;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCViewTools;

import java.lang.ref.WeakReference;

public class GCTeenagerManager {

    private static boolean isTeenWarnOpenStatus = true;//青少年弹窗开启状态

    private static WeakReference<GCPrivacyDialog> privacyDialogWeakReference;
    private static WeakReference<GCTeenagerDialog> teenagerDialogWeakReference;
    private static WeakReference<Activity> teenagerDialogActivityWeakReference;

    public static void showTeenagerDialog(Activity activity) {
        // Only logged-in users see the dialog, and guest platform users are skipped; a logged-in
        // user with no platform info still gets it.
        if (!GCUserInfoManager.get().isLogin() || (GCUserInfoManager.get().getPlatUserInfo() != null && GCUserInfoManager.get().getPlatUserInfo().isGuest())) {
            return;
        }
        // Reuses the dialog while it is still alive and was built with the same Activity.
        if (teenagerDialogWeakReference == null || teenagerDialogWeakReference.get() == null
                || teenagerDialogActivityWeakReference.get() != activity) {
            GCTeenagerDialog gcTeenagerDialog = new GCTeenagerDialog(activity);
            teenagerDialogWeakReference = new WeakReference<>(gcTeenagerDialog);
            teenagerDialogActivityWeakReference = new WeakReference<>(activity);
        }
        GCViewTools.showDialog(teenagerDialogWeakReference.get());
    }

    public static void showPrivacyDialog(Activity activity, final ActionCallback<Boolean> privacyCallBack) {
        // When consent is not needed or was already given, the callback gets true and a "no_need"
        // event is reported with no dialog shown.
        if (isUserPrivacyAllow()) {
            if (privacyCallBack != null) {
                privacyCallBack.action(true);
            }
            GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "no_need");
            return;
        }

        GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "exposure");
        // Unlike the teenager dialog, a live cached privacy dialog is reused even when a different
        // Activity is passed, and the new callback is then not attached.
        if (privacyDialogWeakReference == null || privacyDialogWeakReference.get() == null) {
            GCPrivacyDialog privacyDialog = new GCPrivacyDialog(activity, new IBase2CallBack<String>() {
                @Override
                public void success(int code, String msg) {
                    if (privacyCallBack != null) {
                        privacyCallBack.action(true);
                    }
                    // Only acceptance is persisted, so after a deny the next call shows the dialog
                    // again.
                    PreferenceUtil.putBoolean(App.getInstance(), "game_center_privacy_allowed", true);
                    GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "allow");
                }

                @Override
                public void failure(int errCode) {
                    if (privacyCallBack != null) {
                        privacyCallBack.action(false);
                    }
                    GBaseReport.reportGCSDKCommonEvent("gcenter_privacy", "deny");
                }
            });
            privacyDialogWeakReference = new WeakReference<>(privacyDialog);
        }
        GCViewTools.showDialog(privacyDialogWeakReference.get());
    }

    /**
     * 判断用户是否同意隐私政策
     */
    private static boolean isUserPrivacyAllow() {
        // featureEnable adds the GCSwitchManager prefix, so the switch read is e.g. "shell_<native
        // id>_open_privacy_protect". When it is off or missing, consent counts as given.
        if (GCSwitchManager.getInstance().featureEnable("open_privacy_protect", false)) {
            return PreferenceUtil.getBoolean(App.getInstance(), "game_center_privacy_allowed", false);
        } else {
            return true;
        }
    }
}
