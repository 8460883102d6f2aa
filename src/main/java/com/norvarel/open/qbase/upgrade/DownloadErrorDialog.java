/*
 * Shows a download-failure dialog with a retry button and a cancel link. Retry only forwards to
 * the RetryListener given at construction and does not close the dialog, while cancel and back
 * close it. Calling setRetryOnly(true) hides the cancel link and ignores back, so from then on the
 * dialog closes only when code outside it cancels it.
 */
package com.norvarel.open.qbase.upgrade;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvarel.qu.open.lite.R;
import com.norvarel.cydarex.dialog.PriorityDialog;

public class DownloadErrorDialog extends PriorityDialog {

    private final Button retryButton;
    private final TextView cancelView;
    /**
     * Defaults to false, so until setRetryOnly is called, back closes the dialog and the cancel
     * link keeps its layout visibility.
     */
    private boolean retryOnly;
    private final RetryListener listener;

    public DownloadErrorDialog(Context context, RetryListener listener) {
        super(context, R.style.SparkLiteUpgradeDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spark_lite_dialog_upgrade_download_err);
        setCanceledOnTouchOutside(false);

        this.listener = listener;
        retryButton = findViewById(R.id.btn_retry);
        cancelView = findViewById(R.id.tv_download_cancel);

        bindClickListeners(retryButton, cancelView);
    }

    public void setRetryOnly(boolean retryOnly) {
        this.retryOnly = retryOnly;
        cancelView.setVisibility(retryOnly ? View.GONE : View.VISIBLE);
    }

    private void bindClickListeners(Button retryButton, TextView cancelView) {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the dialog open; the listener decides whether and when to close it.
                listener.onRetry();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With retryOnly set, back is ignored. Together with setCanceledOnTouchOutside(false) and
        // the hidden cancel link, the user then has no way to dismiss the dialog directly.
        if (!retryOnly) super.onBackPressed();
    }

    interface RetryListener {
        /**
         * 点击重试的时候的回调
         */
        void onRetry();
    }
}
