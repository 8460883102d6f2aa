/*
 * Combines three entry points: a wx login button, a FastLoginLayout with login type "6", and a
 * link to account login. initView gives the layout the optional phone text and reports the wx
 * button as shown, and initClick wires the two buttons. The account link builds a
 * LoginDialogAccount with its back icon on and this dialog as previous dialog. It shows that
 * dialog and then dismisses this one, so the base class back action can reshow this same instance.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.FastLoginCheckBox;
import com.quaveza.gcenter.login.view.FastLoginLayout;

public class LoginDialogWxFastAccount extends LoginBaseDialog {
    private FastLoginCheckBox fastLoginCheckBox;
    private SpannableStringBuilder stringBuilder;

    public LoginDialogWxFastAccount(Activity context) {
        super(context);
    }

    /**
     * The phone text is stored by reference and read only when initView runs during onCreate.
     */
    public LoginDialogWxFastAccount(Activity context, SpannableStringBuilder sb) {
        super(context);
        stringBuilder = sb;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_6;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls wxLogin and then reports one click event.
                LoginHelper.wxLogin(context, LoginDialogWxFastAccount.this);
                GcLoginEventReporter.wxButtonClick();
            }
        });

        findViewById(R.id.tv_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // If the activity no longer exists the click is ignored and this dialog stays
                // visible.
                if (GCViewTools.checkActivityExist(activity)) {
                    LoginDialogAccount loginDialogAccount = new LoginDialogAccount(activity);
                    loginDialogAccount.setShowBackBtn(true);
                    // Without this link the account dialog's back action would find no previous
                    // dialog and would only dismiss itself.
                    loginDialogAccount.setPreviousDialog(LoginDialogWxFastAccount.this);
                    loginDialogAccount.show();
                    GCViewTools.dismissDialogSafe(LoginDialogWxFastAccount.this);
                }
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setBackIconVisiable(false);
        titlebar.setCloseIconVisiable(false);
        titlebar.setTitle("注册登录");
        fastLoginCheckBox = findViewById(R.id.view_protocol);
        FastLoginLayout fastLoginLayout = findViewById(R.id.view_fast_login);
        fastLoginLayout.setOwnerDialog(this);
        fastLoginLayout.setPhoneNumber(stringBuilder);
        // Sets this host apart from the other dialogs using FastLoginLayout, which pass "2", "5"
        // and "8".
        fastLoginLayout.setLoginType("6");

        GcLoginEventReporter.wxButtonShow();
    }
}
