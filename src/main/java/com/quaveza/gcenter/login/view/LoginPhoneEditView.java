/*
 * Single-line phone input with a phone keyboard, capped at 11 characters. A hint set in XML takes
 * precedence over the built-in one.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框，最多 11 位数字
 */
public class LoginPhoneEditView extends EditText {

    public LoginPhoneEditView(Context context) {
        super(context);
        init();
    }

    public LoginPhoneEditView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginPhoneEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // setFilters replaces any filters set from XML, such as a maxLength, so the cap is always
        // 11.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        if (getHint() == null) setHint("请输入手机号");
    }
}
