/*
 * Phone login dialog with an extra link to account login. initView embeds PhoneLoginLayout and
 * shows the back icon only when setShowBtn(true) was called before show(). The account link opens
 * LoginDialogAccount with back enabled and this dialog as its previous dialog, then dismisses this
 * one. A back press in the account dialog then reshows this instance.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.PhoneLoginLayout;

public class LoginDialogPhoneAccount extends LoginBaseDialog {
    /**
     * Starts false, so the back icon is hidden unless it is enabled.
     */
    private boolean isShowBtn = false;

    public LoginDialogPhoneAccount(Activity context) {
        super(context);
    }

    public void setShowBtn(boolean show) {
        isShowBtn = show;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_10;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // When the activity no longer exists the click does nothing and this dialog stays
                // open.
                if (GCViewTools.checkActivityExist(activity)) {
                    LoginDialogAccount loginDialogAccount = new LoginDialogAccount(activity);
                    loginDialogAccount.setShowBackBtn(true);
                    loginDialogAccount.setPreviousDialog(LoginDialogPhoneAccount.this);
                    // The account dialog is shown before this one is dismissed, and this instance
                    // remains the target of its back action.
                    loginDialogAccount.show();
                    GCViewTools.dismissDialogSafe(LoginDialogPhoneAccount.this);
                }
            }
        });
    }

    @Override
    protected void initView() {
        if (isShowBtn) {
            titlebar.setBackIconVisiable(true);
            titlebar.setCloseIconVisiable(false);
        } else {
            titlebar.setBackIconVisiable(false);
            titlebar.setCloseIconVisiable(false);
        }
        titlebar.setTitle("注册登录");
        PhoneLoginLayout phoneLoginLayout = findViewById(R.id.view_phone_layout);
        phoneLoginLayout.setOwnerDialog(this);
    }
}
