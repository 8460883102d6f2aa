/*
 * Base for the login dialogs. onCreate sets touch-outside and back-key behaviour, inflates the
 * subclass layout and wires the shared title bar, then calls initView and initClick in that order.
 * Because titlebar is assigned before initView, subclasses can configure it there. The title bar's
 * back action reopens an optional previous dialog before dismissing this one, which gives a
 * one-step back stack.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.view.LoginTitlebar;

public abstract class LoginBaseDialog extends Dialog {
    protected Activity context;
    /**
     * 标题栏
     */
    protected LoginTitlebar titlebar;
    /**
     * Dialog to reshow on back; set by the dialog that opened this one and left null otherwise.
     */
    private LoginBaseDialog previousDialog;

    public void setPreviousDialog(LoginBaseDialog dialog) {
        previousDialog = dialog;
    }

    public Activity getActivity() {
        return context;
    }

    public LoginBaseDialog(Activity context) {
        super(context, R.style.GCLoginDialog);
        this.context = context;
    }

    protected abstract int initLayout();

    protected abstract void initView();

    /**
     * 初始化按钮点击
     */
    protected abstract void initClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside are ignored, but the system back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // The layout must contain view_title_bar, since initTitleBar looks it up and uses it right
        // after inflation.
        setContentView(initLayout());
        initTitleBar();
        initView();
        initClick();
    }

    protected void initTitleBar() {
        titlebar = findViewById(R.id.view_title_bar);
        titlebar.setOnClickListener(new LoginTitlebar.OnClickListener() {
            @Override
            public void onBack() {
                // The previous dialog is reshown only while the activity still exists, and this
                // dialog is dismissed either way.
                if (GCViewTools.checkActivityExist(getActivity()) && previousDialog != null) {
                    previousDialog.show();
                }
                GCViewTools.dismissDialogSafe(LoginBaseDialog.this);
            }

            @Override
            public void onClose() {
                GCViewTools.dismissDialogSafe(LoginBaseDialog.this);
            }
        });
    }

}
