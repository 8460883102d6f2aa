/*
 * Dialog whose one button starts LoginHelper.wxLogin, gated by a protocol checkbox. initView binds
 * the checkbox and reports that the button was shown. The click handler shows a toast and stops
 * until the box is checked, then passes the activity and this dialog to wxLogin and reports the
 * click.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.view.View;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.view.ProtocolCheckBox;

public class LoginDialogWx extends LoginBaseDialog {
    /**
     * Assigned in initView, which runs before initClick, so the click handler can read it.
     */
    private ProtocolCheckBox protocolCheckBox;

    public LoginDialogWx(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_0;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.tv_wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchecked box stops here, with no login call and no click event reported.
                if (!protocolCheckBox.getCheckState()) {
                    GCViewTools.toast(getContext(), R.string.gc_login_protocol_check);
                    return;
                }
                // The click event is reported only after wxLogin has been called, so rejected
                // clicks are not counted.
                LoginHelper.wxLogin(context, LoginDialogWx.this);
                GcLoginEventReporter.wxButtonClick();
            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setBackIconVisiable(false);
        titlebar.setCloseIconVisiable(false);
        titlebar.setTitle("注册登录");

        protocolCheckBox = findViewById(R.id.view_protocol);

        GcLoginEventReporter.wxButtonShow();
    }
}
