/*
 * Checks a bound phone number with a verification code as the step before
 * NewPasswordSettingDialog. initView finds the views and sets up the code view with the use-way
 * value 6, the activity and a tag string. initClick wires the submit button and copies every phone
 * edit into the code view. Submitting checks the phone format, then requires a non-empty code, and
 * calls GCLoginApi.checkPhone behind a loading dialog. When the response carries CheckBean data
 * and the activity still exists, its secret opens NewPasswordSettingDialog, which keeps this
 * dialog as its previous one, and this one is dismissed.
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
import com.quaveza.gcenter.login.api.bean.CheckBean;
import com.quaveza.gcenter.login.helper.StringHelper;
import com.quaveza.gcenter.login.view.LoginPhoneEditView;
import com.quaveza.gcenter.login.view.LoginVcodeEditView;

/**
 * <des>
 * 手机号验证界面
 * </des>
 */

public class VerificationPhoneDialog extends LoginBaseDialog {

    private LoginPhoneEditView phoneEditView;
    private LoginVcodeEditView vcodeEditView;

    public VerificationPhoneDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_verification_phone;
    }

    @Override
    protected void initClick() {
        findViewById(R.id.btn_verification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEditView.getText().toString();
                if (!StringHelper.isPhoneNumber(phone)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
                    return;
                }
                // Only emptiness is checked here. getvCode is read again for the request, so the
                // request gets whatever the view returns at that moment.
                if (TextUtils.isEmpty(vcodeEditView.getvCode())) {
                    GCViewTools.toast(getContext(), R.string.gc_login_vcode_error);
                    return;
                }
                final GCBaseLoading loading = new GCBaseLoading(context);
                GCViewTools.showDialog(loading);
                GCLoginApi.checkPhone(getContext(), phone, vcodeEditView.getvCode(), new IRequestCallback<BasicResponse<CheckBean>>() {
                    @Override
                    public void onSuccess(BasicResponse<CheckBean> response) {
                        if (response == null) {
                            return;
                        }
                        // A response without data opens nothing, because the next step needs its
                        // secret.
                        if (response.data != null) {
                            // If the activity is gone, nothing is shown and this dialog is not
                            // dismissed.
                            if (GCViewTools.checkActivityExist(context)) {
                                GCViewTools.cancelSafe(loading);
                                // The secret is passed on as it is. NewPasswordSettingDialog later
                                // sends it with the new password to findPwd.
                                LoginBaseDialog dialog = new NewPasswordSettingDialog(context, response.data.getSecret());
                                dialog.setPreviousDialog(VerificationPhoneDialog.this);
                                dialog.show();
                                GCViewTools.dismissDialogSafe(VerificationPhoneDialog.this);
                            }
                        }
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        // On failure the dialog stays open with both fields kept, so the user can
                        // correct them and submit again.
                        GCViewTools.toast(getContext(), e.message);
                        GCViewTools.cancelSafe(loading);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        // Registered in initClick, so phoneEditView must already be assigned by initView, or this
        // call throws.
        phoneEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the code view's phone number in step with the field: the whole current
                // text is passed on each change, so the code view always works with what is typed
                // now.
                vcodeEditView.setPhoneNumber(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initView() {
        titlebar.setTitle("验证绑定手机号");
        vcodeEditView = findViewById(R.id.view_vcode_edit);
        phoneEditView = findViewById(R.id.view_phone_edit);
        // The same setup as UnBindPhoneDialog apart from the tag string. Both setters run before
        // init.
        vcodeEditView.setUseWay(6);
        vcodeEditView.setActivity(context);
        vcodeEditView.init("VerificationPhoneDialog");
    }
}
