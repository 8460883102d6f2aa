/*
 * Builds a login dialog with a wxLogin button, an account-login link and an embedded
 * PhoneLoginLayout. initView sets up the titlebar from isShowBtn and hands this dialog to the
 * phone layout as its owner. initClick wires the two buttons. The account link swaps this dialog
 * for a LoginDialogAccount that shows a back button and keeps this one as its previous dialog.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.PhoneLoginLayout;

/**
 * <des>
 *     微信手机登录，或者微信登录，也有可能展示微信登录和账号登录
 * </des>
 */
public class LoginDialogWxPhoneAccount extends LoginBaseDialog {

    /**
     * Read only in initView. True shows the back icon and false hides it, while the close icon is
     * hidden either way, so the flag only takes effect if it is set before initView runs.
     */
    private boolean isShowBtn = false;


    public LoginDialogWxPhoneAccount(Activity context) {
        super(context);
    }

    public void setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_9;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.wxLogin(context, LoginDialogWxPhoneAccount.this);
                // The click is reported after the wxLogin call has been started, not after it
                // finishes.
                GcLoginEventReporter.wxButtonClick();
            }
        });
        findViewById(R.id.tv_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // If the activity no longer exists, nothing happens: no account dialog is created
                // and this one stays open.
                if (GCViewTools.checkActivityExist(activity)) {
                    LoginDialogAccount dialog=new LoginDialogAccount(activity);
                    dialog.setShowBackBtn(true);
                    dialog.setPreviousDialog(LoginDialogWxPhoneAccount.this);
                    // The new dialog is shown before this one is dismissed, so there is never a
                    // moment with neither dialog open.
                    dialog.show();
                    GCViewTools.dismissDialogSafe(LoginDialogWxPhoneAccount.this);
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
        PhoneLoginLayout loginLayout = findViewById(R.id.view_phone_layout);
        // The phone layout gets a reference to this dialog, so it can work with the dialog that
        // contains it.
        loginLayout.setOwnerDialog(this);
        GcLoginEventReporter.wxButtonShow();
    }
}
