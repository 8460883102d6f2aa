/*
 * A full-screen, transparent confirmation dialog with a description text, an OK button and a
 * cancel view. The constructor sets the content view and stretches the window to match its parent.
 * It also clears the padding and background and makes the window a fullscreen application panel,
 * then looks up the views. Button clicks are passed on to listeners that are set later through the
 * setters. The listeners are read at click time, so the setters can be called before or after the
 * dialog is shown.
 */
package com.quaveza.gcenter.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.login.R;

public class TurnPositiveDialog extends PriorityDialog {
    private TextView tvDesc, tvCancel;
    private Button btOk;
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    public TurnPositiveDialog(Context context) {
        super(context);
        // Touching outside or pressing back cancels the dialog, and this is the only way the class
        // closes itself: neither button handler dismisses it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        this.setContentView(R.layout.gc_login_layout_turn_positive);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Falls back to fresh params so the match-parent size is still applied.
            if (layoutParams == null) {
                layoutParams = new WindowManager.LayoutParams();
            }
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(layoutParams);
            dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initView(context);
    }

    private void initView(Context context) {
        tvDesc = findViewById(R.id.tv_desc);
        tvCancel = findViewById(R.id.bt_cancel);
        btOk = findViewById(R.id.bt_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing. With one set, it gets the button
                // view itself.
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(tvCancel);
                }
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    okClickListener.onClick(btOk);
                }
            }
        });
    }

    public void setTvDesc(String msg) {
        // A null or empty message keeps whatever text the layout already shows, and a missing
        // tvDesc view is ignored.
        if (!TextUtils.isEmpty(msg) && tvDesc != null) {
            tvDesc.setText(msg);
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }
}
