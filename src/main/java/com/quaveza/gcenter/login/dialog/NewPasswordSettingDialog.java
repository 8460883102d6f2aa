/*
 * Lets the user set a new password after an earlier verification step has supplied a secret. The
 * submit click checks the typed password with StringHelper.isPwd, shows a loading dialog, and
 * sends the password and the secret through GCLoginApi.findPwd. On success the loading dialog and
 * this dialog are both closed. On failure the error message is toasted and the dialog stays open
 * for another try.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.view.LoginPwdEditView;

/**
 * <des>
 * 设置新密码
 * </des>
 */

public class NewPasswordSettingDialog extends LoginBaseDialog {

    private LoginPwdEditView loginPwdEditView;
    /**
     * The token from the previous step (VerificationPhoneDialog passes the CheckBean secret). It
     * is sent unchanged with the new password and is never shown to the user.
     */
    private String secret;

    public NewPasswordSettingDialog(Activity context, String secret) {
        super(context);
        this.secret = secret;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_password_new_setting;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = loginPwdEditView.getText().toString();
                // A password that fails isPwd stops here with a toast, and no request is sent.
                if (!StringHelper.isPwd(pwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }
                // A new loading dialog is made for each submit, and the callbacks close this same
                // instance through the final local.
                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);
                GCLoginApi.findPwd(getContext(), pwd, secret, new IRequestCallback<BasicResponse<Object>>() {
                    @Override
                    public void onSuccess(BasicResponse<Object> response) {
                        if (response == null) {
                            return;
                        }
                        GCViewTools.cancelSafe(loading);
                        GCViewTools.dismissDialogSafe(NewPasswordSettingDialog.this);
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        GCViewTools.toast(getContext(), e.message);
                        GCViewTools.cancelSafe(loading);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("设置新密码");
        loginPwdEditView = findViewById(R.id.view_pwd_edit);
    }
}
