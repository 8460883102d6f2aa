/*
 * Dialog that pairs a wx login button with PhoneLoginLayout. The back icon appears only when
 * setShowBtn(true) is called before show(), because initView reads the flag during onCreate, and
 * the close icon is hidden in both branches. Clicking the button calls LoginHelper.wxLogin with
 * this dialog and reports the click, and creating the dialog reports the button as shown.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.PhoneLoginLayout;

public class LoginDialogWxPhone extends LoginBaseDialog {
    /**
     * Starts false, so by default there is no back icon.
     */
    private boolean isShowBtn = false;

    public LoginDialogWxPhone(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_4;
    }

    public void setShowBtn(boolean show) {
        isShowBtn = show;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.wxLogin(context, LoginDialogWxPhone.this);
                GcLoginEventReporter.wxButtonClick();
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("注册登录");
        if (!isShowBtn) {
            titlebar.setBackIconVisiable(false);
            titlebar.setCloseIconVisiable(false);
        } else {
            titlebar.setBackIconVisiable(true);
            titlebar.setCloseIconVisiable(false);
        }
        PhoneLoginLayout phoneLoginLayout = findViewById(R.id.view_phone_layout);
        phoneLoginLayout.setOwnerDialog(this);

        // Reported from initView, so it fires when the dialog is created rather than on every
        // later show.
        GcLoginEventReporter.wxButtonShow();
    }
}
