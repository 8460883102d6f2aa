/*
 * Shows a full-screen dialog with a description text and two buttons, and forwards each button
 * click to a View.OnClickListener the caller sets. The constructor makes the window fill its
 * parent with a transparent background and then binds the views. The setters can be called at any
 * time after construction, because the handlers read the listener fields only when clicked.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.sdk.R;

public class GCenterDialog extends PriorityDialog {


    private TextView tvDesc;
    private TextView tvCancel;
    private Button btOk;

    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    public GCenterDialog(Context mContext) {
        super(mContext);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.gc_layout_dlg);
        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = mWindow.getAttributes();
            // Falls back to fresh LayoutParams when the window returns none, so the MATCH_PARENT
            // size is still applied.
            if (attributes == null) {
                attributes = new WindowManager.LayoutParams();
            }
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            mWindow.setAttributes(attributes);
            mWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            mWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initView(mContext);
    }

    private void initView(Context mContext) {
        tvDesc = findViewById(R.id.tv_desc);
        tvCancel = findViewById(R.id.bt_cancel);
        btOk = findViewById(R.id.bt_ok);

        // Neither handler dismisses the dialog; each passes its own button, not the click
        // argument, to the listener, and does nothing while no listener is set.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(tvCancel);
                }
            }
        });

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClickListener != null) {
                    okClickListener.onClick(btOk);
                }
            }
        });

    }

    public void setTvDesc(String desc) {
        // Null or empty text is ignored, which leaves the text already in the layout.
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
