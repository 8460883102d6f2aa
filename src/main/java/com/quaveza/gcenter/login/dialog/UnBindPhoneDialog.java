/*
 * Unbinds a phone number using that number and a verification code from LoginVcodeEditView.
 * initView finds the two edit views and sets up the code view with the activity, the use-way value
 * 6 and a tag string. initClick wires the submit button and tells the code view the current phone
 * number on every edit. Submitting checks the phone format, then requires a non-empty code, and
 * calls GCLoginApi.unbindPhone behind a loading dialog. On success the server message is toasted
 * and the dialog closes. On failure the error message is toasted and the dialog stays open.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.view.LoginPhoneEditView;
import com.quaveza.gcenter.login.view.LoginVcodeEditView;

/**
 * <des>
 * 解绑手机号码界面
 * </des>
 */

public class UnBindPhoneDialog extends LoginBaseDialog {

    private LoginPhoneEditView loginPhoneEditView;
    private LoginVcodeEditView vcodeEditView;

    public UnBindPhoneDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_phone_unbind;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.btn_unbind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are captured before validation, so the request sends exactly what
                // was checked.
                final String phone = loginPhoneEditView.getText().toString();
                final String vcode = vcodeEditView.getvCode();
                if (!StringHelper.isPhoneNumber(phone)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
                    return;
                }
                // Only emptiness is checked for the code, not its format.
                if (TextUtils.isEmpty(vcode)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_vcode_error);
                    return;
                }
                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);
                GCLoginApi.unbindPhone(getContext(), phone, vcode, new IRequestCallback<BasicResponse<Object>>() {
                    @Override
                    public void onSuccess(BasicResponse<Object> response) {
                        if (response == null) return;
                        GCViewTools.toast(getContext(), response.message);
                        GCViewTools.cancelSafe(loading);
                        GCViewTools.dismissDialogSafe(UnBindPhoneDialog.this);
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        GCViewTools.toast(getContext(), e.message);
                        GCViewTools.cancelSafe(loading);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Reported as soon as the request is sent, before the result is known, and only
                // for clicks that passed both checks.
                GcLoginEventReporter.unbindPhoneClick();
            }
        });
        // Registered directly in initClick, so loginPhoneEditView must already be set by initView.
        // If initClick ran first, this call would throw a NullPointerException.
        loginPhoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke pushes the whole current text, not just the change. For example,
                // after the fourth digit is typed, the four-digit string is passed, so the code
                // view always holds the latest number.
                vcodeEditView.setPhoneNumber(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("解除手机号绑定");
        titlebar.setBackIconVisiable(false);
        loginPhoneEditView = findViewById(R.id.view_phone_edit);
        vcodeEditView = findViewById(R.id.view_vcode_edit);
        vcodeEditView.setActivity(context);
        vcodeEditView.setUseWay(6);
        vcodeEditView.init("UnBindPhoneDialog");
        GcLoginEventReporter.unbindPhonePageShow();
    }
}
