/*
 * Combines an inflated checkbox and a protocol text view into one view.
 * LoginHelper.setCmccProtocol fills the protocol text during construction, and callers read the
 * agreement only through getCheckState.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveza.gcenter.login.R;
import com.quaveza.gcenter.login.helper.LoginHelper;

/**
 * 一键登录的协议勾选框，协议文本含运营商认证服务条款
 */
public class FastLoginCheckBox extends LinearLayout {

    private CheckBox checkBox;

    public FastLoginCheckBox(Context context) {
        super(context);
        init(context);
    }

    public FastLoginCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastLoginCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gc_login_layout_fast_login_checkbox, this);
        checkBox = view.findViewById(R.id.cbox_agree);
        TextView protocol = view.findViewById(R.id.tv_protocol);
        // Every constructor goes through init, so the protocol text is in place before the view is
        // attached.
        LoginHelper.setCmccProtocol(protocol);
    }

    /**
     * Reads the live checkbox state on each call; nothing is cached.
     */
    public boolean getCheckState() {
        return checkBox.isChecked();
    }
}
