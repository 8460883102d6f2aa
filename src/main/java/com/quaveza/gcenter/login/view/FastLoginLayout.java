/*
 * Shows the one-tap login for the device's number. The host sets the owner dialog, the phone text
 * and the login type. The login button then checks the protocol box and calls
 * LoginHelper.fastLogin with those values. A show event is reported once per construction, and a
 * click event after each accepted tap.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;

/**
 * 本机号码一键登录：展示掩码后的本机号码，勾选协议后登录；登录方式决定失败后换用的弹窗
 */
public class FastLoginLayout extends LinearLayout {

    private LoginBaseDialog ownerDialog;
    /**
     * Passed unchanged to LoginHelper.fastLogin; it stays null unless setLoginType is called
     * before the tap.
     */
    private String loginType;
    private TextView tvPhone;
    private FastLoginCheckBox protocolCheckBox;

    public FastLoginLayout(Context context) {
        super(context);
        init(context);
    }

    public FastLoginLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOwnerDialog(LoginBaseDialog dialog) {
        this.ownerDialog = dialog;
    }

    /**
     * Shows the text exactly as given; this view does no formatting of the number.
     */
    public void setPhoneNumber(SpannableStringBuilder phone) {
        tvPhone.setText(phone);
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    private void init(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.gc_login_view_fast_login, this);
        tvPhone = rootView.findViewById(R.id.tv_phone_number);
        protocolCheckBox = rootView.findViewById(R.id.view_protocol);
        rootView.findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The protocol check comes first, so an unchecked box always shows the toast.
                // Without an owner dialog, a checked tap does nothing and reports no event.
                if (!protocolCheckBox.getCheckState()) {
                    GCViewTools.toast(getContext(), R.string.gc_login_protocol_check);
                    return;
                }
                if (ownerDialog == null) return;
                // The activity is taken from the dialog at tap time and passed next to the dialog
                // itself.
                LoginHelper.fastLogin(context, ownerDialog, ownerDialog.getActivity(), loginType);
                GcLoginEventReporter.fastButtonClick();
            }
        });
        GcLoginEventReporter.fastButtonShow();
    }
}
