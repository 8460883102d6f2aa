/*
 * Account login dialog that embeds AccountLoginLayout and gives it this dialog as owner.
 * setShowBackBtn must be called before show(), since initView reads the flag during onCreate.
 * Callers that also set a previous dialog turn the flag on so the base class back action can
 * return there.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.AccountLoginLayout;

public class LoginDialogAccount extends LoginBaseDialog {

    private boolean isShowBackBtn = false;

    public LoginDialogAccount(Activity context) {
        super(context);
    }

    public void setShowBackBtn(boolean show) {
        isShowBackBtn = show;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_3;
    }

    @Override
    protected void initView() {
        // Only the back icon follows the flag; the close icon stays hidden in both cases.
        if (isShowBackBtn) {
            titlebar.setBackIconVisiable(true);
        } else {
            titlebar.setBackIconVisiable(false);
        }
        titlebar.setCloseIconVisiable(false);
        titlebar.setTitle("注册登录");
        AccountLoginLayout accountLoginLayout = findViewById(R.id.view_account_layout);
        accountLoginLayout.setOwnerDialog(this);
    }

    @Override
    protected void initClick() {

    }
}
