/*
 * Single-line password input whose characters are drawn hidden. A hint set in XML takes precedence
 * over the built-in one.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框，输入内容隐藏
 */
public class LoginPwdEditView extends EditText {

    public LoginPwdEditView(Context context) {
        super(context);
        init();
    }

    public LoginPwdEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginPwdEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        // The password variation only takes effect when combined with the text class.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (getHint() == null) setHint("请输入6-16位密码");
    }
}
