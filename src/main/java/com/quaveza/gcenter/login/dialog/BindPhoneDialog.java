/*
 * Dialog for binding a phone number to the current account. Every edit to the phone field is
 * copied into the captcha view. The bind button checks phone and captcha, then calls
 * GCLoginApi.bindPhone behind a loading dialog. On a non-null reply the optional callback receives
 * true, the server message is shown and the dialog closes. On failure only the error toast appears
 * and the dialog stays open.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norvarel.framework.core.callback.ActionCallback;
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
 * 游戏内绑定手机号码弹窗
 * 
 */
public class BindPhoneDialog extends LoginBaseDialog{

	private LoginPhoneEditView loginPhoneEditView;
	private LoginVcodeEditView vcodeEditView;
	/**
	 * May be null; the shown code calls it only on success, never on failure.
	 */
	private ActionCallback<Boolean> bindCallBack;

    public BindPhoneDialog(Activity activity,ActionCallback<Boolean> bindCallBack) {
        super(activity);
		this.bindCallBack = bindCallBack;
    }
	
	@Override
	protected int initLayout() {
		return R.layout.gc_login_layout_phone_bind;
	}

	@Override
	protected void initClick() {
		findViewById(R.id.btn_bind_phone).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 提交绑定手机号
				String phone = loginPhoneEditView.getText().toString();
				String vcode = vcodeEditView.getvCode();
				
				// The phone is checked before the captcha, so with both wrong the user sees only
				// the phone error.
				if (!StringHelper.isPhoneNumber(phone)) {
					GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
					return;
				}
				if (TextUtils.isEmpty(vcode)) {
					GCViewTools.toast(getContext(), R.string.gc_login_vcode_error);
					return;
				}
				
				final GCBaseLoading loading = new GCBaseLoading(context);
				GCViewTools.showDialog(loading);
				// Argument order is captcha first, then phone, as GCLoginApi.bindPhone declares
				// them.
				GCLoginApi.bindPhone(getContext(), vcode, phone, new IRequestCallback<BasicResponse<Object>>() {

					@Override
					public void onSuccess(BasicResponse<Object> t) {
						if (t == null) {
							return;
						}
						// The caller hears of the success before the loading dialog is closed and
						// this dialog is dismissed.
						if (bindCallBack != null) {
							bindCallBack.action(true);
						}
						GCViewTools.cancelSafe(loading);
						GCViewTools.toast(getContext(), t.message);
						GCViewTools.dismissDialogSafe(BindPhoneDialog.this);
					}

					@Override
					public void onFailed(BasicApiException exception) {
						GCViewTools.cancelSafe(loading);
						GCViewTools.toast(getContext(), exception.message);
					}

					@Override
					public void onCancel() {

					}
				});

				GcLoginEventReporter.bindPhoneClick();
			}
		});

		loginPhoneEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Copies the text on every change, so the captcha view always holds the number
				// currently typed.
				vcodeEditView.setPhoneNumber(String.valueOf(s));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void initView() {
		titlebar.setTitle("绑定密保手机号");
		titlebar.setBackIconVisiable(false);
		
		loginPhoneEditView = findViewById(R.id.view_phone_edit);
		vcodeEditView = findViewById(R.id.view_vcode_edit);
		// The captcha view gets its activity and use way first, and init is called last.
		vcodeEditView.setActivity(context);
		// 验证码用途：绑定手机号
		vcodeEditView.setUseWay(6);
		vcodeEditView.init("BindPhoneDialog");
		GcLoginEventReporter.bindPhonePageShow();
	}


}
