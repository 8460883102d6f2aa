/*
 * Shows an image captcha for a phone number and sends the typed answer with a sendVcode request.
 * initView starts the first captcha fetch. Its callback stores the returned captcha id and decodes
 * the base64 image into the ImageView, and the refresh icon repeats that fetch. When the code
 * field reports it is complete, the typed text, stored captcha id, phone and use way go to
 * LoginApi.sendVcode, and the dialog closes only on a response with code 0. setPhone and setUseWay
 * must be called before show(), because onCreate runs initView, which reads phone at once.
 */
package com.quaveza.gcenter.login.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.open.biz.login.LoginApi;
import com.norvarel.open.biz.login.c.ImageCaptcha;
import com.norvarel.open.biz.login.c.VcodeData;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.repository.LoginResponse;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.GcLoginEventReporter;
import com.quaveza.gcenter.login.widget.GCCodeEditText;

public class ImageVcodeDialog extends LoginBaseDialog {
    private ImageView vcodeImage;
    private GCCodeEditText vcodeEditView;
    private ImageView refreshView;
    /**
     * Passed unchanged to both getImageCaptcha and sendVcode; stays 7 unless setUseWay is called
     * before the dialog is created.
     */
    private int useWay = 7;
    private String phone;
    /**
     * Id of the captcha last loaded successfully; stays 0 until a fetch succeeds, and each
     * successful refresh overwrites it so the typed answer is paired with the newest id.
     */
    private int mImageCaptchaId = 0;

    public ImageVcodeDialog(Activity context) {
        super(context);
    }

    @Override
    protected int initLayout() {
        return R.layout.gc_login_layout_image_vcode;
    }

    @Override
    protected void initClick() {
        // The listener's own arguments are ignored; the answer is read back from the field's text
        // instead.
        vcodeEditView.setOnTextFinishListener((content, count) -> {
            LoginApi.getInstance().sendVcode(context, phone,
                    useWay, vcodeEditView.getText().toString(),
                    mImageCaptchaId,
                    new LoginCallback<LoginResponse<VcodeData>>() {

                        @Override
                        public void onSuccess(LoginResponse<VcodeData> rs) {
                            // A null response leaves the dialog open with no message, while any
                            // nonzero code shows the error toast and keeps the dialog open for
                            // another try.
                            if (rs != null) {
                                if (rs.code == 0) {
                                    GCViewTools.dismissDialogSafe(ImageVcodeDialog.this);
                                } else {
                                    GCViewTools.toast(getContext(),R.string.gc_login_img_vcode_error);
                                }
                            }
                        }

                        @Override
                        public void onFailed(Throwable error) {
                            GCViewTools.toast(getContext(),R.string.gc_login_img_vcode_error);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        });

        refreshView.setOnClickListener(v -> queryImageCaptcha());
    }

    @Override
    protected void initView() {
        titlebar.setTitle("请输入图片验证码");
        titlebar.setBackIconVisiable(false);

        vcodeImage = findViewById(R.id.img_vcode);
        vcodeEditView = findViewById(R.id.view_vcode_edit);
        refreshView = findViewById(R.id.img_refresh);
        // Fetched during creation so the image appears as soon as the dialog opens; this is why
        // phone must be set before show().
        queryImageCaptcha();

        GcLoginEventReporter.imgVerifyPageShow();
    }

    public void setUseWay(int useWay) {
        this.useWay = useWay;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns 0 when no captcha has loaded yet.
     */
    public int getmImageCaptchaId() {
        return mImageCaptchaId;
    }

    private void queryImageCaptcha() {
        // With no phone no request is made, so the image stays empty and mImageCaptchaId stays 0.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        LoginApi.getInstance().getImageCaptcha(getContext(), phone, useWay, new LoginCallback<LoginResponse<ImageCaptcha>>() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(LoginResponse<ImageCaptcha> rs) {
                if (rs == null) {
                    return;
                }
                // Missing data is checked before the code, so a code-0 response without data
                // leaves the previous image and id in place.
                if (rs.data == null) {
                    return;
                }
                if (rs.code == 0) {
                    Log.d("ImageVcodeDialog","queryImageCaptcha " + JSONUtils.toJSON(rs));
                    // Stores the id that sendVcode will send alongside the user's answer.
                    mImageCaptchaId = rs.data.captchaId;
                    refresh(rs.data);
                } else {
                    Log.d("ImageVcodeDialog","queryImageCaptcha fail ");
                }
            }

            @Override
            public void onFailed(Throwable error) {
                Log.d("ImageVcodeDialog","queryImageCaptcha fail ");
            }
        });
    }

    private void refresh(ImageCaptcha result) {
        if (result == null) {
            return;
        }
        // A null bitmap (empty string or undecodable bytes) keeps the previous image instead of
        // clearing the view.
        Bitmap bitmap = base64ToBitmap(result.image);
        if (bitmap != null) {
            vcodeImage.setImageBitmap(bitmap);
        }
    }

    private Bitmap base64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, while
        // BitmapFactory.decodeByteArray returns null for bytes that are not a supported image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
