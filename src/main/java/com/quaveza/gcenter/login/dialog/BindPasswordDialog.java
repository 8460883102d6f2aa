/*
 * Dialog that lets a logged-in user set a password. initView titles the page, hides the back icon
 * and finds the password field. initClick wires the bind button: it checks the input with
 * StringHelper.isPwd, then calls GCLoginApi.bindPwd behind a loading dialog. The page view and
 * each accepted button tap are reported through GcLoginEventReporter.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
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
import com.quaveza.gcenter.login.view.LoginPwdEditView;

/**
 * 绑定密码弹窗
 * 
 */
public class BindPasswordDialog extends LoginBaseDialog{

	/**
	 * Null until initView runs; the click listener reads it.
	 */
	private LoginPwdEditView editView;

    public BindPasswordDialog(Activity activity) {
        super(activity);
    }
	
	@Override
	protected int initLayout() {
		return R.layout.gc_login_layout_password_bind;
	}

	@Override
	protected void initClick() {
		findViewById(R.id.btn_bind_pwd).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 提交绑定密码
				String pwd = editView.getText().toString();
				// Invalid input stops here with a toast, before any loading dialog or request is
				// created.
				if (!StringHelper.isPwd(pwd)) {
					GCViewTools.toast(getContext(), R.string.gc_login_pwd_error);
					return;
				}
				
				final GCBaseLoading loading = new GCBaseLoading(context);
				GCViewTools.showDialog(loading);
				GCLoginApi.bindPwd(getContext(), pwd, new IRequestCallback<BasicResponse<Object>>() {

					@Override
					public void onSuccess(BasicResponse<Object> t) {
						if (t == null) {
							return;
						}
						// Loading closes and the dialog is dismissed only on a non-null reply; on
						// failure the dialog stays open with the error toast so the user can
						// retry.
						GCViewTools.cancelSafe(loading);
						GCViewTools.dismissDialogSafe(BindPasswordDialog.this);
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
				// Reported as soon as the request starts, without waiting for its result, and only
				// when the password passed validation.
				GcLoginEventReporter.bindPWdClick();
			}
		});
	}

	@Override
	protected void initView() {
		titlebar.setTitle("绑定密码");
		titlebar.setBackIconVisiable(false);
		editView = findViewById(R.id.view_pwd);
		GcLoginEventReporter.bindPWdPageShow();
	}

}
