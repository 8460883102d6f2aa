/*
 * Logout confirmation dialog that fills the screen with a transparent window without padding. Both
 * buttons dismiss first and then forward the click, with the clicked view, to the listener set for
 * that button; either listener may be absent. Back and outside touches also cancel it, without
 * calling either listener.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.sdk.R;

/**
 * 退出登录弹窗
 */
public class GCLogoutDialog extends PriorityDialog {

    private TextView tvCancel;
    private Button btOk;
    private TextView tvDesc;
    private View.OnClickListener okClickListener, cancelClickListener;

    public GCLogoutDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.gc_layout_logout_dialog);
        // These window changes run after setContentView and are skipped if the dialog has no
        // window.
        Window window = getWindow();
        if (window != null) {
            //去除白边
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            if (wl == null) {
                wl = new WindowManager.LayoutParams();
            }
            // Full width and height with a transparent decor, so the layout's own background
            // defines the visible card.
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
            window.getDecorView().setBackgroundColor(0);
            // Panel type places it above the owning activity's window; the fullscreen flag hides
            // the status bar while it shows.
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
                // Dismiss runs before the callback, so the listener sees the dialog already
                // closing.
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(tvCancel);
                }
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(btOk);
                }
            }
        });
    }

    public void setTvDesc(String desc) {
        // Null or empty text keeps the description from the layout.
        if (!TextUtils.isEmpty(desc) && tvDesc != null) {
            tvDesc.setText(desc);
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }
}
