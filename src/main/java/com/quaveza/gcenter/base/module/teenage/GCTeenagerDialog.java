/*
 * Shows a teenager-protection dialog that does not close on an outside touch. One button just
 * closes it. The other closes it and opens the teenager web page.
 */
package com.quaveza.gcenter.base.module.teenage;

import android.content.Context;
import android.view.View;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;

public class GCTeenagerDialog extends PriorityDialog {

    /**
     * Holds the dialog itself so the anonymous click listeners can pass it to GCViewTools; it is
     * the same object as this.
     */
    private GCTeenagerDialog teenagerDialog;

    public GCTeenagerDialog(Context context) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        teenagerDialog = this;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.gc_sdk_base_dlg_teenager_protect);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GCViewTools.cancelDialogSafe(teenagerDialog);
            }
        });
        findViewById(R.id.tv_to_teenager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps on this button are dropped, so the web activity is not
                // opened twice from one double tap.
                if (ClickUtil.isFastDoubleClick(view.getId())) {
                    return;
                }
                GCViewTools.cancelDialogSafe(teenagerDialog);
                GCWebTools.openTeenagerWebActivity(getContext());
            }
        });
    }
}
