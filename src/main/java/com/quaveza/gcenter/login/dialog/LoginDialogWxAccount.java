/*
 * Dialog that combines a wx login button with an embedded AccountLoginLayout. The button calls
 * LoginHelper.wxLogin directly and then reports a click event. initView reports the button-shown
 * event when the dialog is created.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.AccountLoginLayout;

public class LoginDialogWxAccount extends LoginBaseDialog {
    public LoginDialogWxAccount(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_7;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the hosting activity and this dialog; the click event is reported after
                // the call returns.
                LoginHelper.wxLogin(context, LoginDialogWxAccount.this);
                GcLoginEventReporter.wxButtonClick();
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setBackIconVisiable(false);
        titlebar.setCloseIconVisiable(false);
        titlebar.setTitle("注册登录");
        AccountLoginLayout accountLoginLayout = findViewById(R.id.view_account_layout);
        // Gives the embedded layout a reference to this dialog.
        accountLoginLayout.setOwnerDialog(this);

        GcLoginEventReporter.wxButtonShow();
    }
}
