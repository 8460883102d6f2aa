/*
 * Dialog that sets a new password using the secret passed to its constructor. The user types the
 * password twice; both entries must pass StringHelper.isPwd and match. The request goes through
 * GCLoginApi.changePwd, which adds the current g_token. On a non-null reply the login history
 * entry for the current member gets the new password, and then the loading dialog and this dialog
 * close.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;
import com.quaveza.gcenter.login.view.LoginPwdEditView;

/**
 * 修改旧密码 并 填入新密码
 *
 */
public class ChangePasswordDialog extends LoginBaseDialog {

    private LoginPwdEditView loginPwdEditView;
    private LoginPwdEditView loginPwdConfirmEditView;
    /**
     * Passed unchanged to changePwd; this dialog never reads or checks it.
     */
    private String secret;

    public ChangePasswordDialog(Activity activity, String secret) {
        super(activity);
        this.secret = secret;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_password_change;
    }

    @Override
    protected void initClick() {
        // 提交
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改密码
                final String pwd = loginPwdEditView.getText().toString();
                String confirmPwd = loginPwdConfirmEditView.getText().toString();
                if (!StringHelper.isPwd(pwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }

                // Each entry is checked on its own before they are compared, so the mismatch
                // message appears only when both are valid passwords.
                if (!StringHelper.isPwd(confirmPwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }

                if (!pwd.equals(confirmPwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_change_pwd_not_same);
                    return;
                }

                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);

                GCLoginApi.changePwd(getContext(), pwd, secret, new IRequestCallback<BasicResponse<Object>>() {

                    @Override
                    public void onSuccess(BasicResponse<Object> t) {
                        if (t == null) {
                            return;
                        }
                        GCViewTools.toast(getContext(), R.string.gc_login_change_pwd_success);

                        // Keyed by the current member id and account, with null for the phone
                        // argument and the new password as typed.
                        GCLoginHistoryManager.get().updatePwd(GCUserInfoManager.get().getMemberId(), GCUserInfoManager.get().getAccount(), null, pwd);

                        GCViewTools.cancelSafe(loading);

                        GCViewTools.dismissDialogSafe(ChangePasswordDialog.this);
                    }

                    @Override
                    public void onFailed(BasicApiException exception) {
                        // On failure the dialog stays open with the server's message so the user
                        // can try again.
                        GCViewTools.toast(getContext(), exception.message);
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
        titlebar.setBackIconVisiable(false);

        loginPwdEditView = findViewById(R.id.view_pwd_edit);
        loginPwdConfirmEditView = findViewById(R.id.view_pwd_edit_confirm);
    }

}
