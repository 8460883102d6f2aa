/*
 * Builds a one-button dialog from a fixed layout: the constructor inflates it and looks up the
 * title, content and button views. The setters then fill in text, and the button forwards clicks
 * to whatever confirm listener is set at that moment.
 */
package com.quaveza.gcenter.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.floating.R;

/**
 * @Description 单个按钮形式的通用弹框
 */
public class GFSingleAlterDialog extends PriorityDialog {

    private TextView title;
    private TextView content;
    private TextView btConfirm;

    private View.OnClickListener confirmClick;

    public GFSingleAlterDialog(Context context) {
        super(context, R.style.GCFloatDialog);
        // Neither outside touch nor back dismisses, so the confirm listener is the only way out
        // and must dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // setContentView must run before findViewById, or the three views would be null and every
        // setter would throw.
        setContentView(R.layout.gc_float_alter_signal_layout);
        title = findViewById(R.id.gc_float_alter_dg_title);
        content = findViewById(R.id.gc_float_alter_dg_content);
        btConfirm = findViewById(R.id.gc_float_alter_dg_confirm);
        initClick();
    }


    private void initClick() {
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no confirm listener set, the button does nothing and the dialog cannot be
                // closed.
                if (null != confirmClick) {
                    confirmClick.onClick(view);
                }
            }
        });
    }

    /**
     * Overrides Dialog.setTitle(int) to write into the layout's title view without calling super.
     */
    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setContent(int resId) {
        content.setText(resId);
    }

    /**
     * Lets callers show text built at runtime, such as a server message.
     */
    public void setContent(String str) {
        content.setText(str);
    }

    public void setBtConfirm(int resId) {
        btConfirm.setText(resId);
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        // Read at click time, so it can be set or replaced after show.
        this.confirmClick = confirmClick;
    }
}
