/*
 * Second prompt shown after the privacy policy is refused, offering to go back to the policy or to
 * refuse again. Each button reports an event under "gcenter_privacy2" and then calls the callback:
 * refusing again gives failure(-1), and going back gives success(0, ""). The dialog does not close
 * itself; the owner of the callback cancels it.
 */
package com.quaveza.gcenter.base.module.privacy;

import android.content.Context;
import android.view.View;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.utils.GBaseReport;

/**
 * 隐私协议拒绝窗口，用于再次弹窗提示用户
 */
public class GCDisagreeDialog extends PriorityDialog implements View.OnClickListener{

    private IBase2CallBack<String> mDialogCallback;

    public GCDisagreeDialog(Context context, IBase2CallBack<String> dialogCallback) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        this.mDialogCallback = dialogCallback;
        // Listeners are wired once here, so each instance is ready to show after construction.
        onCreateView();
    }

    /**
     * 加载布局
     */
    private void onCreateView() {
        setContentView(R.layout.gc_sdk_base_disagree_dialog);
        findViewById(R.id.bt_to_privacy).setOnClickListener(this);
        findViewById(R.id.bt_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view are ignored.
        if (v.getId() == R.id.bt_disagree) {
            GBaseReport.reportGCSDKCommonEvent("gcenter_privacy2", "cancel");
            if(mDialogCallback != null){
                mDialogCallback.failure(-1);
            }
        } else if (v.getId() == R.id.bt_to_privacy) {
            GBaseReport.reportGCSDKCommonEvent("gcenter_privacy2", "agree");
            if(mDialogCallback != null){
                mDialogCallback.success(0, "");
            }
        }
    }
}
