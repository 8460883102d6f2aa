/*
 * Phone login dialog that embeds PhoneLoginLayout with this dialog as owner. The isShowBtn flag
 * decides whether the back icon shows. It is read during onCreate, so setShowBtn takes effect only
 * before show().
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.PhoneLoginLayout;

public class LoginDialogPhone extends LoginBaseDialog {
    /**
     * Starts true, unlike the flags in the other phone dialogs, which start false.
     */
    private boolean isShowBtn = true;

    public LoginDialogPhone(Activity context) {
        super(context);
    }


    public void setShowBtn(boolean show) {
        isShowBtn = show;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_phone_login;
    }

    @Override
    protected void initView() {
        titlebar.setTitle("注册登录");
        // The close icon is hidden either way; only the back icon follows the flag.
        if (!isShowBtn) {
            titlebar.setBackIconVisiable(false);
            titlebar.setCloseIconVisiable(false);
        } else {
            titlebar.setBackIconVisiable(true);
            titlebar.setCloseIconVisiable(false);
        }
        PhoneLoginLayout phoneLoginLayout = findViewById(R.id.view_phone_layout);
        phoneLoginLayout.setOwnerDialog(this);
    }

    @Override
    protected void initClick() {
    }
}
