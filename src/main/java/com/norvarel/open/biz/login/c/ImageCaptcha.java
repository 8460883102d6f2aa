/*
 * Filled from JSON through the SerializedName keys; captchaId goes back as captcha_id in sendVcode
 * and vcodeLogin.
 */
package com.norvarel.open.biz.login.c;

import com.google.gson.annotations.SerializedName;

/**
 * An image code: its id, sent back with the code the user reads from it, and the PNG image in
 * Base64.
 */
public class ImageCaptcha {

    @SerializedName("captcha_id")
    public int captchaId;
    @SerializedName("image")
    public String image;
}
