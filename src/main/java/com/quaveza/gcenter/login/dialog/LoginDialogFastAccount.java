/*
 * Fast-login dialog with an extra link to account login. initView fills FastLoginLayout with the
 * optional phone text and login type "8". The link opens a LoginDialogAccount whose back button
 * leads back here. The new dialog is shown before this one is dismissed, and this instance is kept
 * as its previousDialog so it is reshown rather than rebuilt.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.FastLoginLayout;

public class LoginDialogFastAccount extends LoginBaseDialog {
    private SpannableStringBuilder stringBuilder;

    public LoginDialogFastAccount(Activity context) {
        super(context);
    }

    /**
     * The phone text is held by reference until initView reads it.
     */
    public LoginDialogFastAccount(Activity context, SpannableStringBuilder sb) {
        super(context);
        stringBuilder = sb;
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_8;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_account_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // If the activity is gone nothing happens and this dialog stays open.
                if (GCViewTools.checkActivityExist(activity)) {
                    LoginDialogAccount loginDialogAccount = new LoginDialogAccount(activity);
                    // The back icon and the previous dialog are set together, so the back action
                    // in LoginBaseDialog returns to this dialog.
                    loginDialogAccount.setShowBackBtn(true);
                    loginDialogAccount.setPreviousDialog(LoginDialogFastAccount.this);
                    loginDialogAccount.show();
                    GCViewTools.dismissDialogSafe(LoginDialogFastAccount.this);
                }
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setBackIconVisiable(false);
        titlebar.setCloseIconVisiable(false);
        titlebar.setTitle("注册登录");
        FastLoginLayout fastLoginLayout = findViewById(R.id.view_fast_login);
        fastLoginLayout.setOwnerDialog(this);
        fastLoginLayout.setPhoneNumber(stringBuilder);
        fastLoginLayout.setLoginType("8");
    }
}
