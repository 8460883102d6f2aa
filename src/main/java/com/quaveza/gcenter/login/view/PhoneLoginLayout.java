/*
 * Phone-and-code login form that inflates a phone field, a LoginVcodeEditView and a
 * ProtocolCheckBox and connects them. Each phone edit is copied into the code view, so its send
 * button checks the current number, and the code view's countdown is keyed to "PhoneLoginDialog".
 * The login button checks phone format, a non-empty code and the agreement box in that order. It
 * then hands the phone, the code view and ownerDialog to LoginHelper.phoneVcodeLogin;
 * setOwnerDialog must be called before that click for a non-null dialog to be passed.
 */
package com.quaveza.gcenter.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.LoginHelper;
import com.quaveza.gcenter.login.helper.StringHelper;

public class PhoneLoginLayout extends LinearLayout {

    /**
     * Passed unchanged to LoginHelper on login; null unless setOwnerDialog was called.
     */
    private Dialog ownerDialog;
    private ProtocolCheckBox protocolCheckBox;

    public PhoneLoginLayout(Context context) {
        super(context);
        init(context);
    }

    public PhoneLoginLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOwnerDialog(Dialog dialog) {
        this.ownerDialog = dialog;
    }

    private void init(final Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.gc_login_view_phone_login, this);
        final LoginPhoneEditView tvPhone = rootView.findViewById(R.id.view_phone);
        final LoginVcodeEditView tvCode = rootView.findViewById(R.id.view_vcode);
        protocolCheckBox = rootView.findViewById(R.id.view_protocol);

        // The view's context may be a wrapper, so it is unwrapped to find the hosting Activity;
        // the instanceof check also skips a null result.
        Activity activity = getActivityFromView(this);
        if (activity instanceof Activity) {
            tvCode.setActivity(activity);
        }
        // Use-way 7 matches the code view's default and goes out with each code request.
        tvCode.setUseWay(7);
        // Because this runs in the constructor, a countdown already running under this key is
        // shown as soon as the form is built.
        tvCode.init("PhoneLoginDialog");

        tvPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Copied on every change so the code view's 11-character check always sees the
                // current text.
                tvCode.setPhoneNumber(String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        View btnLogin = rootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from the field directly rather than from the code view's copy.
                String phone = tvPhone.getText().toString();
                // Checks stop at the first failure with a single toast: phone, then code, then
                // agreement.
                if (!StringHelper.isPhoneNumber(phone)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
                    return;
                }
                if (TextUtils.isEmpty(tvCode.getvCode())) {
                    GCViewTools.toast(getContext(), R.string.gc_login_vcode_error);
                    return;
                }
                if (!protocolCheckBox.getCheckState()) {
                    GCViewTools.toast(getContext(), R.string.gc_login_protocol_check);
                    return;
                }

                // The whole code view is passed so the helper can read the typed code and any
                // image captcha id.
                LoginHelper.phoneVcodeLogin(context, phone, tvCode, ownerDialog);
                GcLoginEventReporter.phoneLoginClick();
            }
        });

        // Reported once each time this layout is constructed.
        GcLoginEventReporter.phoneLoginPageShow();
    }

    /**
     * Follows the getBaseContext chain until an Activity appears; returns null for a null view or
     * a chain that ends in a context that is not a wrapper.
     */
    private Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }
}
