/*
 * Agreement row with a checkbox and two links: one opens the user protocol and the other the
 * privacy protocol, both through GCWebTools. Tapping the links does not change the checkbox; its
 * state is only read through getCheckState, which PhoneLoginLayout requires to be true before
 * login.
 */
package com.quaveza.gcenter.login.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.login.R;

public class ProtocolCheckBox extends LinearLayout {

    private CheckBox checkBox;

    public ProtocolCheckBox(Context context) {
        super(context);
        init(context);
    }

    public ProtocolCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProtocolCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.gc_login_layout_checkbox, this);

        checkBox = view.findViewById(R.id.cbox_agree);

        View.OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                GCWebTools.openUserProtocol(getContext());
            }
        };

        View protocol = view.findViewById(R.id.tv_protocol);
        protocol.setOnClickListener(listener);

        // The listener variable is reused; the first listener is already attached to the first
        // link, so reassigning the variable leaves that link unchanged.
        listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                GCWebTools.openPrivacyProtocol(getContext());
            }
        };
        View protocol2 = view.findViewById(R.id.tv_protocol_2);
        protocol2.setOnClickListener(listener);
    }

    /**
     * Reflects only the user's taps on the box, since nothing in this class sets it.
     */
    public boolean getCheckState() {
        return checkBox.isChecked();
    }
}
