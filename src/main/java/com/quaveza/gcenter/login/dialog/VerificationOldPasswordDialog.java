/*
 * The first step of changing a password: the current password is checked before a new one can be
 * set. The click checks the input with StringHelper.isPwd, shows a loading dialog and calls
 * GCLoginApi.checkOldPwd. A response that carries CheckBean data opens ChangePasswordDialog with
 * that data's secret and links this dialog as its previous one. Only then is this dialog
 * dismissed. A failure toasts the message and keeps the dialog open.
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
import com.quaveza.gcenter.login.api.bean.CheckBean;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.view.LoginPwdEditView;

/**
 * <des>
 * 旧密码验证界面
 * </des>
 */

public class VerificationOldPasswordDialog extends LoginBaseDialog {

    private LoginPwdEditView loginPwdEditView;

    public VerificationOldPasswordDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_password_old;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.btn_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = loginPwdEditView.getText().toString();
                // A password that fails isPwd is rejected locally, and no request is made.
                if (!StringHelper.isPwd(pwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }
                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);
                GCLoginApi.checkOldPwd(getContext(), pwd, new IRequestCallback<BasicResponse<CheckBean>>() {
                    @Override
                    public void onSuccess(BasicResponse<CheckBean> response) {
                        if (response == null) {
                            return;
                        }
                        // The next dialog needs the secret from data, so nothing is opened without
                        // it.
                        if (response.data != null) {
                            // If the activity has gone away, the next dialog is not shown and this
                            // one is not dismissed.
                            if (GCViewTools.checkActivityExist(context)) {
                                GCViewTools.cancelSafe(loading);
                                LoginBaseDialog dialog = new ChangePasswordDialog(context, response.data.getSecret());
                                // The link back is set before show, so the new dialog keeps a
                                // reference to this one even though this one is dismissed right
                                // after.
                                dialog.setPreviousDialog(VerificationOldPasswordDialog.this);
                                dialog.show();
                                GCViewTools.dismissDialogSafe(VerificationOldPasswordDialog.this);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        GCViewTools.toast(getContext(), e.message);
                        // After a failure the dialog stays open with the typed password still in
                        // the field, ready for another try.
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
        titlebar.setTitle("验证密码");
        titlebar.setBackIconVisiable(false);
        loginPwdEditView = findViewById(R.id.view_pwd_edit);
    }
}
