/*
 * Shows an untitled dialog with one confirm button, which UpgradeManager enqueues when a manual
 * check finds no update and no error message. The dialog is its own click listener, and any click
 * cancels it. Outside taps are ignored, so confirm or back close it.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.PriorityDialog;

public class NewestVersionDialog extends PriorityDialog implements View.OnClickListener {

    private final Button confirmButton;

    public NewestVersionDialog(Context context) {
        super(context, R.style.SparkLiteUpgradeDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spark_lite_dialog_upgrade_newest);
        setCanceledOnTouchOutside(false);

        confirmButton = findViewById(R.id.btn_confirm);

        bindConfirm(confirmButton);
    }

    private void bindConfirm(Button confirmButton) {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
    }
}
