/*
 * Dialog that pairs a wx login button with FastLoginLayout. initView hands the optional phone text
 * from the two-argument constructor and login type "5" to the layout, and reports the wx button as
 * shown. Clicking the button calls LoginHelper.wxLogin directly and reports the click.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.FastLoginCheckBox;
import com.quaveza.gcenter.login.view.FastLoginLayout;

public class LoginDialogWxFast extends LoginBaseDialog {
    private FastLoginCheckBox fastLoginCheckBox;
    private SpannableStringBuilder stringBuilder;

    public LoginDialogWxFast(Activity context) {
        super(context);
    }

    /**
     * The builder is read only in initView and has no setter, so it can only be supplied here.
     */
    public LoginDialogWxFast(Activity context, SpannableStringBuilder sb) {
        super(context);
        stringBuilder = sb;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_5;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No checkbox state is consulted before the login starts.
                LoginHelper.wxLogin(context, LoginDialogWxFast.this);
                GcLoginEventReporter.wxButtonClick();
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
        // Sets this host apart from the other dialogs using FastLoginLayout, which pass "2", "6"
        // and "8".
        fastLoginLayout.setLoginType("5");

        GcLoginEventReporter.wxButtonShow();
    }
}
