/*
 * Builds the fast-register form. While the layout is being built, it asks the server for a
 * generated account and password and fills them in. The register button checks the account format,
 * then the password format, then the protocol box, and only then hands off to
 * LoginHelper.accountLogin with the owner dialog. The other-login link starts the password login
 * on the owning dialog's activity and dismisses this dialog. Both buttons depend on setOwnerDialog
 * having been called: the link does nothing while the owner is null, whereas register passes the
 * null on.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.api.bean.FastRegisterAccountBean;
import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.helper.StringHelper;

/**
 * 账号注册登录：预填服务端分配的快速注册账号和密码，校验后注册并登录；可转到密码登录
 */
public class AccountLoginLayout extends LinearLayout {

    /**
     * Null until the host calls setOwnerDialog after the layout is created.
     */
    private LoginBaseDialog ownerDialog;
    private EditText accountView;
    private EditText pwdView;
    private ProtocolCheckBox protocolCheckBox;

    public AccountLoginLayout(Context context) {
        super(context);
        init(context);
    }

    public AccountLoginLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOwnerDialog(LoginBaseDialog dialog) {
        this.ownerDialog = dialog;
    }

    private void init(final Context context) {
        // Passing this as the root attaches the layout to this LinearLayout, so findViewById on
        // the returned view reaches its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.gc_login_view_account_login, this);
        accountView = rootView.findViewById(R.id.view_account_edit);
        pwdView = rootView.findViewById(R.id.view_pwd_edit);
        protocolCheckBox = rootView.findViewById(R.id.view_protocol);

        rootView.findViewById(R.id.btn_register).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountView.getText().toString();
                String pwd = pwdView.getText().toString();
                // The first failed check shows its toast and returns, so each tap shows at most
                // one error.
                if (!StringHelper.isAccount(account)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_account_error);
                    return;
                }
                if (!StringHelper.isPwd(pwd)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
                    return;
                }
                if (!protocolCheckBox.getCheckState()) {
                    GCViewTools.toast(getContext(), R.string.gc_login_protocol_check);
                    return;
                }
                // The click event is reported only after all three checks have passed.
                LoginHelper.accountLogin(context, account, pwd, ownerDialog);
                GcLoginEventReporter.fastRegisterClick();
            }
        });

        rootView.findViewById(R.id.tv_other_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ownerDialog == null) return;
                // The activity is read from ownerDialog before the dialog is dismissed.
                GCLoginManager.get().pwdLogin(ownerDialog.getActivity());
                GCViewTools.dismissDialogSafe(ownerDialog);
            }
        });

        // Runs once per construction. If the reply arrives after the user has typed, setText
        // replaces what they typed.
        loadFastRegisterAccount(context);
        GcLoginEventReporter.fastRegisterPageShow();
    }

    private void loadFastRegisterAccount(Context context) {
        GCLoginApi.getFastRegisterAccount(context, new IRequestCallback<BasicResponse<FastRegisterAccountBean>>() {
            @Override
            public void onSuccess(BasicResponse<FastRegisterAccountBean> response) {
                // A reply without data leaves the fields as they are and shows no toast; only
                // onFailed tells the user.
                if (response == null || response.data == null) return;
                accountView.setText(response.data.getAccount());
                pwdView.setText(response.data.getPwd());
            }

            @Override
            public void onFailed(BasicApiException e) {
                GCViewTools.toast(getContext(), R.string.gc_login_fast_register_fail);
            }

            // A cancelled request is ignored and the fields keep their current text.
            @Override
            public void onCancel() {
            }
        });
    }
}
