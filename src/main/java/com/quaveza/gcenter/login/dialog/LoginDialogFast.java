/*
 * Fast-login dialog that wraps FastLoginLayout with the back and close icons hidden. The optional
 * SpannableStringBuilder from the two-argument constructor is passed to the layout as its phone
 * number text, and the layout is given login type "2".
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.FastLoginCheckBox;
import com.quaveza.gcenter.login.view.FastLoginLayout;

public class LoginDialogFast extends LoginBaseDialog {
    private FastLoginCheckBox fastLoginCheckBox;
    private SpannableStringBuilder stringBuilder;

    public LoginDialogFast(Activity context) {
        super(context);
    }

    /**
     * The builder is kept by reference and read only when initView runs in onCreate; with the
     * one-argument constructor null is passed on.
     */
    public LoginDialogFast(Activity context, SpannableStringBuilder sb) {
        super(context);
        stringBuilder = sb;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_2;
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
        // Sets this host apart from the other dialogs using FastLoginLayout, which pass "5", "6"
        // and "8".
        fastLoginLayout.setLoginType("2");
    }

    @Override
    protected void initClick() {
    }
}
