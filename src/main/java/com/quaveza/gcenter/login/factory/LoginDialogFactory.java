/*
 * Maps a login-way code string to the login dialog that should be shown, and supplies the
 * replacement dialog when a one-tap phone login fails. createLoginDialog is the entry point. For
 * the fast-phone ways ("2", "5", "6", "8"), it first asks LoginHelper.getSecurityphone for a
 * masked number and falls back to a verification-code or combined dialog when none is available.
 * convertFastLoginFail is called from LoginHelper.fastLogin after the fast request fails. It
 * rebuilds the same fallback dialogs as those four cases, but with setShowBtn(true).
 */
package com.quaveza.gcenter.login.factory;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;

import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.dialog.LoginDialogAccount;
import com.quaveza.gcenter.login.dialog.LoginDialogFast;
import com.quaveza.gcenter.login.dialog.LoginDialogFastAccount;
import com.quaveza.gcenter.login.dialog.LoginDialogPhone;
import com.quaveza.gcenter.login.dialog.LoginDialogPhoneAccount;
import com.quaveza.gcenter.login.dialog.LoginDialogWx;
import com.quaveza.gcenter.login.dialog.LoginDialogWxAccount;
import com.quaveza.gcenter.login.dialog.LoginDialogWxFast;
import com.quaveza.gcenter.login.dialog.LoginDialogWxFastAccount;
import com.quaveza.gcenter.login.dialog.LoginDialogWxPhone;
import com.quaveza.gcenter.login.dialog.LoginDialogWxPhoneAccount;
import com.quaveza.gcenter.login.helper.LoginHelper;

/**
 * Description: 不同登录方式针对应的弹框工厂
 * Package: com.quaveza.gcenter.login.factory
 */
public class LoginDialogFactory {

    /**
     * Any code that matches no case, "9" for example, reaches the default and gets the
     * account-and-password dialog, exactly as "3" does.
     */
    public static Dialog createLoginDialog(Activity activity, String loginWay) {
        switch (loginWay) {
            case "0":  // 微信
                return new LoginDialogWx(activity);
            case "1": // 手机验证码登录
                LoginDialogPhone dialogPhone = new LoginDialogPhone(activity);
                dialogPhone.setShowBtn(false);
                return dialogPhone;
            case "2":  // 手机快速登录
                SpannableStringBuilder securityphoneFPhone = LoginHelper.getSecurityphone(activity.getApplicationContext());
                // A null masked number means the fast dialog has nothing to display. The plain
                // verification-code dialog with setShowBtn(false) is built instead, identical to
                // case "1".
                if (securityphoneFPhone == null) {
                    LoginDialogPhone dialogPhoneq = new LoginDialogPhone(activity);
                    dialogPhoneq.setShowBtn(false);
                    return dialogPhoneq;
                }
                return new LoginDialogFast(activity, securityphoneFPhone);
            case "3": // 账户密码登录
                return new LoginDialogAccount(activity);
            case "4": // 手机验证码+微信登录
                return new LoginDialogWxPhone(activity);
            case "5": // 手机快速+微信登录
                // Cases "5", "6" and "8" repeat the pattern of "2": fetch the masked number once
                // and pass that same instance into the fast dialog. On null they return the
                // non-fast dialog for the same combination, and unlike "2" they leave setShowBtn
                // uncalled.
                SpannableStringBuilder securityphone = LoginHelper.getSecurityphone(activity.getApplicationContext());
                if (securityphone == null) {
                    return new LoginDialogWxPhone(activity);
                }
                return new LoginDialogWxFast(activity, securityphone);
            case "6": // 手机快速+账户密码+微信登录
                SpannableStringBuilder securityphoneFPA = LoginHelper.getSecurityphone(activity.getApplicationContext());
                if (securityphoneFPA == null) {
                    return new LoginDialogWxPhoneAccount(activity);
                }
                return new LoginDialogWxFastAccount(activity, securityphoneFPA);
            case "7": // 微信+账户密码
                return new LoginDialogWxAccount(activity);
            case "8": // 手机快速+账户密码
                SpannableStringBuilder securityphoneFPAh = LoginHelper.getSecurityphone(activity.getApplicationContext());
                if (securityphoneFPAh == null) {
                    return new LoginDialogPhoneAccount(activity);
                }
                return new LoginDialogFastAccount(activity, securityphoneFPAh);
            default:  // 账户密码登录
                return new LoginDialogAccount(activity);
        }
    }

    /**
     * Only the four fast ways have a replacement here, and each one sets setShowBtn(true), unlike
     * the matching fallbacks in createLoginDialog. A dialog reached after a failed fast login is
     * therefore flagged differently from one opened directly. Any other code falls through the
     * switch and returns null.
     */
    public static LoginBaseDialog convertFastLoginFail(Activity activity, String loginWay) {
        switch (loginWay) {
            case "2":  // 手机快速登录
                LoginDialogPhone dialogPhone = new LoginDialogPhone(activity);
                dialogPhone.setShowBtn(true);
                return dialogPhone;
            case "5":  // 手机快速+微信登录
                LoginDialogWxPhone dialogPhoneWx = new LoginDialogWxPhone(activity);
                dialogPhoneWx.setShowBtn(true);
                return dialogPhoneWx;
            case "6": // 手机快速+账户密码+微信登录
                LoginDialogWxPhoneAccount dialogAccountFastPhone = new LoginDialogWxPhoneAccount(activity);
                dialogAccountFastPhone.setShowBtn(true);
                return dialogAccountFastPhone;
            case "8": // 手机快速+账户密码
                LoginDialogPhoneAccount dialogAccountPhone = new LoginDialogPhoneAccount(activity);
                dialogAccountPhone.setShowBtn(true);
                return dialogAccountPhone;
        }
        return null;
    }

}
