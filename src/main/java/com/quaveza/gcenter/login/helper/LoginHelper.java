/*
 * Runs the login flows shared by the login dialogs (WeChat, phone verification code, account and
 * password, one-tap phone), builds the agreement text, and masks the phone number. Each login
 * method returns silently on null inputs and starts an asynchronous request. On success it passes
 * member id and token to GCLoginManager.handleLoginSuccess, reports loginSuccess with a per-flow
 * type and dismisses the calling dialog. Failures go to handleLoginFailure or a toast and leave
 * the dialog open, except fast login, which swaps in a fallback from LoginDialogFactory.
 */
package com.quaveza.gcenter.login.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.auth.FastLoginManager;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.norvarel.open.biz.user.UserModel;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.login.GCLoginManager;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.api.GCLoginApi;
import com.quaveza.gcenter.login.api.bean.AccountLoginBean;
import com.quaveza.gcenter.login.dialog.LoginBaseDialog;
import com.quaveza.gcenter.login.factory.LoginDialogFactory;
import com.quaveza.gcenter.login.manager.GCLoginHistoryManager;
import com.quaveza.gcenter.login.view.LoginVcodeEditView;
import com.quaveza.gcenter.login.widget.span.Spans;

/**
 * Description: 登录相关公共
 * Package: com.quaveza.gcenter.login.helper
 */
public class LoginHelper {
    /**
     * Type codes handed to GCWebTools.openCmccProtocol, chosen from the operator code when the
     * terms link is clicked. An unrecognised operator gets -1 instead of any of these.
     */
    private static int PROTOCOL_CMCC = 1,
            PROTOCOL_CUCC = 2,
            PROTOCOL_CTCC = 3;
    /**
     * Text size applied to every styled span in the agreement line built by setCmccProtocol.
     */
    private static final int fontSize = 12;

    // 微信登录
    public static void wxLogin(final Context context, final Dialog dialog) {
        // The dialog is needed to dismiss on success and the context to show toasts, so a null of
        // either aborts before any request is made.
        if (context == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        LoginApi.getInstance().wxLogin(context, "快速注册", new LoginCallback<LoginResponse<UserModel>>() {
            @Override
            public void onSuccess(LoginResponse<UserModel> wxLoginBeanResponse) {
                if (wxLoginBeanResponse == null) {
                    return;
                }
                if (wxLoginBeanResponse.data == null) {
                    return;
                }
                // This flow always passes false as the third argument, whereas the
                // verification-code flow forwards the server's isTokenGuestMode value.
                GCLoginManager.get().handleLoginSuccess(wxLoginBeanResponse.data.getMemberId(), wxLoginBeanResponse.data.getToken(), false);
                GcLoginEventReporter.loginSuccess(4);
                // The dialog is dismissed only after the success has been handed off. On failure
                // or cancel it stays open so the user can try again.
                GCViewTools.dismissDialogSafe(dialog);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A WX_NOT_INSTALLED code gets its own message and other LoginErrorException codes
                // get a retry message. Any other throwable, including null, gets the generic
                // failure message.
                if (throwable instanceof LoginErrorException) {
                    if (((LoginErrorException) throwable).errorCode != LoginErrorException.WX_NOT_INSTALLED) {
                        GCViewTools.toast(context, R.string.gc_login_wx_fail_retry);
                    } else {
                        GCViewTools.toast(context, R.string.gc_login_wx_fail_not_install);
                    }
                } else {
                    GCViewTools.toast(context, R.string.gc_login_wx_fail);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    // 手机验证码登录
    public static void phoneVcodeLogin(final Context context, String phone, LoginVcodeEditView vCodeView, final Dialog dialog) {
        if (context == null) {
            return;
        }
        if (vCodeView == null) {
            return;
        }
        if (dialog == null) {
            return;
        }

        // The loading indicator is shown before the request and cancelled in both the success and
        // failure paths; onCancel leaves it untouched.
        final GCBaseLoading loading = new GCBaseLoading(context);
        GCViewTools.showDialog(loading);
        // Code and captcha id are read once here, so editing the view while the request runs does
        // not change what is sent.
        String vcode = vCodeView.getvCode();
        int captchaId = vCodeView.getImageCaptchaId();
        LoginApi.getInstance().vcodeLogin(context, phone, vcode, captchaId,
                new LoginCallback<LoginResponse<UserModel>>() {
            @Override
            public void onSuccess(LoginResponse<UserModel> vcodeLoginDtoResponse) {
                if (vcodeLoginDtoResponse == null) {
                    return;
                }
                if (vcodeLoginDtoResponse.data == null) {
                    return;
                }
                GCLoginManager.get().handleLoginSuccess(vcodeLoginDtoResponse.data.getMemberId(), vcodeLoginDtoResponse.data.getToken(), vcodeLoginDtoResponse.data.isTokenGuestMode());
                GcLoginEventReporter.loginSuccess(3);
                GCViewTools.cancelSafe(loading);
                GCViewTools.dismissDialogSafe(dialog);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // API errors other than the code checked below forward the server's message. A
                // non-API throwable forwards its own message, or null when the throwable itself is
                // null.
                if (throwable instanceof LoginApiException) {
                    // 验证码错误
                    if (((LoginApiException) throwable).code == 40143) {
                        GCLoginManager.get().handleLoginFailure(context.getResources().getString(R.string.gc_login_vcode_error));
                    } else {
                        GCLoginManager.get().handleLoginFailure(throwable.getMessage());
                    }
                } else {
                    GCLoginManager.get().handleLoginFailure(throwable == null ? null : throwable.getMessage());
                }
                GCViewTools.cancelSafe(loading);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * A single request both registers and logs in; user and psw are passed through unchanged and
     * later written to history.
     */
    public static void accountLogin(final Context context, final String user, final String psw, final Dialog dialog) {
        if (context == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        final GCBaseLoading loading = new GCBaseLoading(context);
        GCViewTools.showDialog(loading);

        GCLoginApi.accountRegisterAndLogin(
                context, user, psw, new IRequestCallback<BasicResponse<AccountLoginBean>>() {
                    @Override
                    public void onSuccess(BasicResponse<AccountLoginBean> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.data == null) {
                            return;
                        }

                        // The account is added to login history, keyed by member id, before
                        // success handling runs.
                        GCLoginHistoryManager.get().saveAccount(response.data.getMember_id(), user, "", psw);

                        GCLoginManager.get().handleLoginSuccess(response.data.getMember_id(), response.data.getToken(), false);
                        GcLoginEventReporter.loginSuccess(1);
                        GCViewTools.cancelSafe(loading);
                        GCViewTools.dismissDialogSafe(dialog);
                    }

                    @Override
                    public void onFailed(BasicApiException e) {
                        // The server message is passed to handleLoginFailure and only the loading
                        // is cancelled, so the account dialog remains for another attempt.
                        GCLoginManager.get().handleLoginFailure(e.message);
                        GCViewTools.cancelSafe(loading);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    // 手机快速登录
    public static void fastLogin(final Context context, final LoginBaseDialog dialog, final Activity activity, final String loginWay) {
        // activity is required in addition to context because the fallback dialog is built on it
        // if the fast login fails.
        if (context == null) {
            return;
        }
        if (dialog == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        final GCBaseLoading loading = new GCBaseLoading(context);
        GCViewTools.showDialog(loading);
        LoginApi.getInstance().fastLogin(context,
                new LoginCallback<LoginResponse<UserModel>>() {
            @Override
            public void onSuccess(LoginResponse<UserModel> loginDtoResponse) {
                UserModel loginDto = loginDtoResponse.data;
                if (loginDto != null) {
                    // As in the WeChat flow, the third argument is always false here.
                    GCLoginManager.get().handleLoginSuccess(loginDto.getMemberId(), loginDto.getToken(), false);
                    GcLoginEventReporter.loginSuccess(6);
                    GCViewTools.cancelSafe(loading);
                    GCViewTools.dismissDialogSafe(dialog);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // Both the loading and the fast dialog are dismissed before any fallback opens, so
                // the two dialogs are never stacked.
                GCViewTools.cancelSafe(loading);
                GCViewTools.dismissDialogSafe(dialog);
                // 快速登录失败后改用对应的手机验证码登录弹框
                if (GCViewTools.checkActivityExist(activity)) {
                    LoginBaseDialog baseDialog = LoginDialogFactory.convertFastLoginFail(activity, loginWay);
                    baseDialog.setPreviousDialog(dialog);
                    baseDialog.show();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 设置运营商认证服务条款及用户协议文本
     */
    public static void setCmccProtocol(final TextView tv) {
        final String operatorType;
        String customText = "";
        // The operator code picks the terms title. An unmatched code leaves customText at its
        // initial value, and the click below then maps to type -1.
        operatorType = FastLoginManager.getInstance().getOperatorCode();
        switch (operatorType) {
            case "cmcc":
                customText = "《中国移动认证服务条款》";
                break;
            case "cucc":
                customText = "《中国联通认证服务条款》";
                break;
            case "ctcc":
                customText = "《中国电信认证服务条款》";
                break;
        }
        // The line is assembled in order: grey lead-in, operator terms link, separator, user
        // agreement link, grey conjunction, privacy policy link. Each link carries its own
        // ClickableSpan.
        SpannableStringBuilder builder = Spans.builder()
                .text("登录表示同意").size(fontSize).color(tv.getContext().getResources().getColor(R.color.gc_login_protocol_txt))
                .text(customText).size(fontSize).color(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url)).click(tv, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        int type;
                        // The switch runs again at click time on the captured operatorType; for
                        // example "cucc" gives PROTOCOL_CUCC, so type 2 is passed on.
                        switch (operatorType) {
                            case "cmcc":
                                type = PROTOCOL_CMCC;
                                break;
                            case "cucc":
                                type = PROTOCOL_CUCC;
                                break;
                            case "ctcc":
                                type = PROTOCOL_CTCC;
                                break;
                            default:
                                type = -1;
                        }
                        GCWebTools.openCmccProtocol(widget.getContext(), type);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                })
                .text("、").text("《趣头条用户协议》").size(fontSize).color(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url)).click(tv, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        GCWebTools.openUserProtocol(widget.getContext());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                })
                .text("和").size(fontSize).color(tv.getContext().getResources().getColor(R.color.gc_login_protocol_txt))
                .text("《隐私政策》").size(fontSize).color(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url)).click(tv, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        GCWebTools.openPrivacyProtocol(widget.getContext());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(tv.getContext().getResources().getColor(R.color.gc_login_protocol_url));
                        ds.setUnderlineText(false);
                    }
                }).build();
        tv.setText(builder);
    }

    public static SpannableStringBuilder getSecurityphone(Context context) {
        String phone = FastLoginManager.getInstance().getMobile();
        // Only an 11-character value is masked: the first three and last four characters are kept,
        // with " **** " between them, so "12345678901" becomes "123 **** 8901". A null or any
        // other length returns null, which LoginDialogFactory treats as no fast login available.
        if (phone != null && phone.length() == 11) {
            phone = phone.substring(0, 3)
                    .concat(" **** ")
                    .concat(phone.substring(7));
            return new SpannableStringBuilder(phone);
        }
        return null;
    }
}
