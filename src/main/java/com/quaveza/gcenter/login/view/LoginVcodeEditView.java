/*
 * Compound view that pairs a verification-code input with a send button whose countdown lives in a
 * TimeFactory timer, looked up by the page name given to init. The host sets the activity, use-way
 * and phone number, then calls init. A click validates the phone, disables the button, starts the
 * timer and asks LoginApi to send a code. Replies with code 40171 open an ImageVcodeDialog, whose
 * captcha id getImageCaptchaId later exposes; other non-zero codes toast a message. The shared
 * SecondWatcher updates the button label each second and re-enables it when the timer ends.
 */
package com.quaveza.gcenter.login.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.c.VcodeData;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.quaveza.gcenter.base.module.counter.SecondWatcher;
import com.quaveza.gcenter.base.module.counter.TimeFactory;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.dialog.ImageVcodeDialog;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;

public class LoginVcodeEditView extends RelativeLayout {

    private EditText vCodeView;
    private TextView vcodeBtn;
    private String phoneNumber;
    /**
     * Latest image-code dialog opened after a 40171 reply; kept so getImageCaptchaId can read its
     * captcha id, and null until one is shown.
     */
    private ImageVcodeDialog dialog;
    /**
     * Sent unchanged to sendVcode and to the image dialog; stays 7 unless setUseWay changes it.
     */
    private int useWay = 7;
    /**
     * Built once in initView and registered with the named timer, which drives the button label
     * through it.
     */
    private SecondWatcher secondWatcher;
    /**
     * Timer key set by init; the click handler looks up the timer by it too, so init should run
     * before the first click.
     */
    private String formWhere;
    /**
     * Needed only to host the image-code dialog; set through setActivity.
     */
    private Activity activity;

    public LoginVcodeEditView(Context context) {
        super(context);
        initView(context);
    }

    public LoginVcodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoginVcodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置使用方式
     *
     * @param useWay 使用方式
     */
    public void setUseWay(int useWay) {
        this.useWay = useWay;
    }

    /**
     * 初始化，恢复该页面已在进行的短信发送计时
     *
     * @param formWhere 调用展示验证码view所在页面的名称，如当前类调用自MainActivity,传入"MainActivity"
     */
    public void init(String formWhere) {
        // The key is stored first because the restore check, the watcher registration below and
        // every later click all look up the timer by it.
        this.formWhere = formWhere;

        // 如果已经启动计时器,disabled阻止用户点击
        if (TimeFactory.get(formWhere).isStart()) {
            vcodeBtn.setEnabled(false);
            vcodeBtn.setText(TimeFactory.get(formWhere).getCurrentSecond() + "s");
        }

        // 添加watcher
        TimeFactory.get(formWhere).addWatcher(secondWatcher);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout directly, so both child lookups
        // below search the same tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.gc_login_view_vcode, this);

        vCodeView = findViewById(R.id.et_vcode);
        vcodeBtn = rootView.findViewById(R.id.tv_vcode);

        // notice prints the remaining seconds, e.g. 59 as "59s"; finish restores the idle label
        // and is the only place this class re-enables the button.
        secondWatcher = new SecondWatcher() {
            @Override
            public void notice(int seconds) {
                vcodeBtn.setText(seconds + "s");
            }

            @Override
            public void finish() {
                vcodeBtn.setText("获取验证码");
                vcodeBtn.setEnabled(true);
            }
        };

        vcodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty phone of exactly 11 characters is accepted; e.g. 10 digits
                // toasts the phone error and starts no timer.
                if (TextUtils.isEmpty(phoneNumber)) {
                    GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
                    return;
                }
                if (phoneNumber.length() != 11) {
                    GCViewTools.toast(getContext(), R.string.gc_login_phone_error);
                    return;
                }
                // The button is disabled and the countdown started before the request, so it stays
                // locked until the timer finishes, whatever the server answers.
                vcodeBtn.setEnabled(false); // 点击后禁用按钮
                TimeFactory.get(formWhere).addWatcher(secondWatcher).count(); //开始计时
                LoginApi.getInstance().sendVcode(context, phoneNumber, useWay, "", 0, new LoginCallback<LoginResponse<VcodeData>>() {
                    @Override
                    public void onSuccess(LoginResponse<VcodeData> response) {
                        // A null response or code 0 falls through with no feedback; any other code
                        // either opens the image dialog (40171) or toasts the server message.
                        if (response != null && response.code != 0) {
                            if (response.code == 40171) { //需要图片验证码
                                // The dialog opens only when checkActivityExist accepts the stored
                                // activity; otherwise a 40171 reply shows nothing.
                                if (GCViewTools.checkActivityExist(activity)) {
                                    dialog = new ImageVcodeDialog(activity);
                                    dialog.setPhone(phoneNumber);
                                    dialog.setUseWay(useWay);
                                    dialog.show();
                                }
                            } else {
                                GCViewTools.toast(getContext(), response.message);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable error) {
                        // Only LoginApiException failures give feedback; any other Throwable is
                        // dropped without a toast, and the countdown keeps running.
                        if (error instanceof LoginApiException) {
                            LoginApiException exception = (LoginApiException) error;
                            // Same 40171 handling as onSuccess; the return skips the message toast
                            // once the dialog is shown.
                            if (exception.code == 40171 && GCViewTools.checkActivityExist(activity)) {
                                dialog = new ImageVcodeDialog(activity);
                                dialog.setPhone(phoneNumber);
                                dialog.setUseWay(useWay);
                                dialog.show();
                                return;
                            }
                            GCViewTools.toast(getContext(), exception.getMessage());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Reported after sendVcode returns, on every click that passes the phone checks.
                GcLoginEventReporter.phoneLoginVerifyClick();
            }
        });
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    /**
     * Returns the raw typed text, possibly empty; PhoneLoginLayout checks for emptiness before
     * login.
     */
    public String getvCode() {
        return vCodeView.getText().toString();
    }

    /**
     * 0 means this view has opened no image-code dialog; otherwise it returns the id held by the
     * latest dialog.
     */
    public int getImageCaptchaId() {
        if (null != dialog) {
            return dialog.getmImageCaptchaId();
        }
        return 0;
    }


}
