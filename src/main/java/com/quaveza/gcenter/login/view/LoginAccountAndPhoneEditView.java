/*
 * Single-line plain-text input for an account or phone number. The built-in hint is used only when
 * the layout gave none, so a hint set in XML wins.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 账号或手机号输入框
 */
public class LoginAccountAndPhoneEditView extends EditText {

    public LoginAccountAndPhoneEditView(Context context) {
        super(context);
        init();
    }

    public LoginAccountAndPhoneEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginAccountAndPhoneEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        // Uses the text class so the keyboard offers letters as well as digits.
        setInputType(InputType.TYPE_CLASS_TEXT);
        if (getHint() == null) setHint("请输入账号或手机号");
    }
}
