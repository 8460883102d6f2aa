/*
 * Two-button modal dialog whose layout is inflated and whose four text views are looked up in the
 * constructor. Button clicks go to wrappers that call confirmClick or cancelClick only if one has
 * been set. Title, content and button texts are set by resource id. The dialog can be cancelled
 * with the back key but not by touching outside it.
 */
package com.quaveza.gcenter.floating.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.floating.R;

/**
 * @Description 两个按钮形式的通用弹框
 */
public class GFDoubleAlterDialog extends PriorityDialog {

    private TextView title;
    private TextView content;
    private TextView btNo;
    private TextView btOk;

    private View.OnClickListener confirmClick;
    private View.OnClickListener cancelClick;

    public GFDoubleAlterDialog(Context context) {
        super(context, R.style.GCFloatDialog);
        // With setCancelable true, the back key closes the dialog without calling either listener,
        // since listeners are bound only to the buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setContentView(R.layout.gc_float_alter_double_layout);
        title = findViewById(R.id.gc_float_alter_dg_title);
        content = findViewById(R.id.gc_float_alter_dg_content);
        btNo = findViewById(R.id.gc_float_alter_dg_bt_no);
        btOk = findViewById(R.id.gc_float_alter_dg_bt_ok);
        // Must run after the findViewById calls because it dereferences btNo and btOk.
        initClick();
    }


    private void initClick() {
        // The listener field is read at click time, so setters called after construction still
        // take effect; with none set a click does nothing and the dialog is not dismissed here.
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != cancelClick) {
                    cancelClick.onClick(view);
                }
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != confirmClick) {
                    confirmClick.onClick(view);
                }
            }
        });
    }

    /**
     * Writes into the layout's own title view instead of the window title that Dialog.setTitle
     * would set.
     */
    @Override
    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setContent(int resId) {
        content.setText(resId);
    }

    public void setBtOk(int resId) {
        btOk.setText(resId);
    }

    public void setBtNo(int resId) {
        btNo.setText(resId);
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        this.confirmClick = confirmClick;
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }
}
