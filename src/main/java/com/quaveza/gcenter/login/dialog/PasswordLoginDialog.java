/*
 * Password login screen: the user enters an account or phone number and a password, and must tick
 * a protocol checkbox. The login click checks the identifier, then the password, then the
 * checkbox, and stops with a toast at the first one that fails. It then calls
 * GCLoginApi.accountLogin behind a loading dialog. A successful response stores the credentials in
 * GCLoginHistoryManager, passes the member id and token to GCLoginManager, and closes the dialog.
 * A failure goes to GCLoginManager.handleLoginFailure. The titlebar back button and the
 * find-password link both hand control to GCLoginManager before this dialog is dismissed.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.api.bean.AccountLoginBean;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;
import com.quaveza.gcenter.login.view.LoginAccountAndPhoneEditView;
import com.quaveza.gcenter.login.view.LoginPwdEditView;
import com.quaveza.gcenter.login.view.LoginTitlebar;
import com.quaveza.gcenter.login.view.ProtocolCheckBox;

/**
 * <des>
 * 密码登录界面
 * </des>
 */

public class PasswordLoginDialog extends LoginBaseDialog {
    private ProtocolCheckBox protocolCheckBox;
    private LoginAccountAndPhoneEditView accountEditView;
    private LoginPwdEditView pwdEditView;

    public PasswordLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_password_login;
    }

    @Override
    protected void initClick() {
        titlebar.setOnClickListener(new LoginTitlebar.OnClickListener() {
            @Override
            public void onBack() {
                // Back first asks the manager to open the register-and-login flow and then
                // dismisses this dialog. Close only dismisses.
                GCLoginManager.get().registerAndLogin(context);
                GCViewTools.dismissDialogSafe(PasswordLoginDialog.this);
            }

            @Override
            public void onClose() {
                GCViewTools.dismissDialogSafe(PasswordLoginDialog.this);
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String account = accountEditView.getText().toString();
                final String pwd = pwdEditView.getText().toString();
                // The identifier passes if it is either a valid account or a valid phone number.
                // The combined error is toasted only when both checks fail.
                if (!StringHelper.isAccount(account) && !StringHelper.isPhoneNumber(account)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_account_phone_error);
                    return;
                }
                if (!StringHelper.isPwd(pwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }
                // The checkbox is checked last, so a bad account or password is reported before an
                // unticked protocol box.
                if (!protocolCheckBox.getCheckState()) {
                    GCViewTools.toast(getContext(), R.string.gc_login_protocol_check);
                    return;
                }
                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);
                GCLoginApi.accountLogin(getContext(), account, pwd, new IRequestCallback<BasicResponse<AccountLoginBean>>() {
                    @Override
                    public void onSuccess(BasicResponse<AccountLoginBean> response) {
                        if (response == null) return;
                        // Without data there is no member id or token, so nothing is saved or
                        // handed on.
                        if (response.data == null) return;

                        // The same isAccount test used in validation decides which slot gets the
                        // identifier. For example, an input that passes isPhoneNumber but not
                        // isAccount goes in as the third argument with an empty second one, and an
                        // account-form input goes the other way round. The password is stored in
                        // both cases.
                        if (StringHelper.isAccount(account)) {
                            GCLoginHistoryManager.get().saveAccount(response.data.getMember_id(), account, "", pwd);
                        } else {
                            GCLoginHistoryManager.get().saveAccount(response.data.getMember_id(), "", account, pwd);
                        }

                        // Login state goes to GCLoginManager before the loading dialog and this
                        // dialog are closed. The member id and token both come from the same
                        // response body.
                        GCLoginManager.get().handleLoginSuccess(response.data.getMember_id(), response.data.getToken(), false);
                        GcLoginEventReporter.loginSuccess(2);
                        GCViewTools.cancelSafe(loading);
                        GCViewTools.dismissDialogSafe(PasswordLoginDialog.this);
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        GCLoginManager.get().handleLoginFailure(e.message);
                        GCViewTools.cancelSafe(loading);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // This runs right after the request is started, not when it finishes, so the click
                // is reported even if the login later fails. An identifier that passes isAccount
                // reports "1", and any other identifier that passed validation reports "2".
                if (StringHelper.isAccount(account)) {
                    GcLoginEventReporter.pwdLoginClick("1");
                } else {
                    GcLoginEventReporter.pwdLoginClick("2");
                }
            }
        });
        findViewById(R.id.tv_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is passed to findPassword before it is dismissed, so the manager
                // gets it while it is still open.
                GCLoginManager.get().findPassword(PasswordLoginDialog.this);
                GCViewTools.dismissDialogSafe(PasswordLoginDialog.this);
                GcLoginEventReporter.pwdLoginForgetPwd();
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("密码登录");
        protocolCheckBox = findViewById(R.id.view_protocol);
        accountEditView = findViewById(R.id.view_account_edit);
        pwdEditView = findViewById(R.id.view_pwd_edit);
        GcLoginEventReporter.pwdLoginPageShow();
    }
}
