/*
 * Youth-protection warning dialog with two modes chosen by setDatas: in remind mode the confirm
 * button just dismisses, otherwise it closes the whole app. The settings button hands off to the
 * listener from setOnConfirmListener. Back and outside touches are disabled, and showing and
 * clicks are logged through EventUtils.
 */
package com.quaveza.gcenter.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.norvarel.cydarex.dialog.PriorityDialog;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.manager.GCActivityManager;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.sdk.model.AntiAddictionModel;

import java.util.HashMap;

/**
 * 未成年提醒弹窗
 */
public class GCTeenWarnDialog extends PriorityDialog {

    private OnConfirmClickListener onConfirmClickListener;

    private TextView dtTextTitle;
    private TextView dtTextDesc;
    private TextView dtTextSetting;
    private TextView dtTextConfirm;
    /**
     * Decides what the confirm button does; it stays false, the app-closing mode, until setDatas
     * sets it.
     */
    private boolean isRemind = false;
    private Context context;

    /**
     * Views and listeners are built here, before the public constructor stores context.
     */
    private GCTeenWarnDialog(Context context, int themeResId) {
        super(context, themeResId);
        onCreateView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public GCTeenWarnDialog(Context context) {
        this(context, R.style.GCSdkBaseAlphaDialog);
        this.context = context;
    }

    /**
     * Replaces only the body text and leaves the mode and button labels unchanged.
     */
    public void setData(String desc) {
        dtTextDesc.setText(desc);
    }

    public void setDatas(AntiAddictionModel antiAddictionModel, boolean isRemind) {
        // Only the confirm label differs between modes; settings reads the same in both.
        if (isRemind) {
            dtTextConfirm.setText("我知道了");
            dtTextSetting.setText("设置");
        } else {
            dtTextConfirm.setText("确定");
            dtTextSetting.setText("设置");
        }
        // The click handler reads this only when tapped, so calling setDatas again switches the
        // behaviour of a dialog that is already showing.
        this.isRemind = isRemind;
        dtTextTitle.setText(antiAddictionModel.title);
        dtTextDesc.setText(antiAddictionModel.content);
    }

    private void onCreateView() {
        setContentView(R.layout.gc_sdk_base_dialog_teenager_tip);

        dtTextTitle = findViewById(R.id.dt_text_title);
        dtTextDesc = findViewById(R.id.dt_text_desc);
        dtTextSetting = findViewById(R.id.dt_text_setting);
        dtTextConfirm = findViewById(R.id.dt_text_confirm);
        dtTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the branch, so it is recorded in both modes.
                EventUtils.trackEvent("Alter/Youth/protection", "view_page_confirm", "click", new HashMap<>());
                if (isRemind) {
                    dismiss();
                } else {
                    // 非提醒模式，直接关闭游戏
                    GCActivityManager.getInstance().closeApp();
                }
            }
        });
        dtTextSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, this listener is fired by the settings button. Without one the
                // click does nothing and nothing is tracked, and the dialog does not dismiss
                // itself here.
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onConfirm();

                    EventUtils.trackEvent("Alter/Youth/protection", "view_page_set", "click", new HashMap<>());
                }
            }
        });
        // Three exposure events per show: the confirm button, the settings button and the page.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 曝光
                EventUtils.trackEvent("Alter/Youth/protection", "view_page_confirm", "show", new HashMap<>());
                EventUtils.trackEvent("Alter/Youth/protection", "view_page_set", "show", new HashMap<>());
                EventUtils.trackEvent("Alter/Youth/protection", "view_page", "show", new HashMap<>());
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置确定按钮监听
     */
    public void setOnConfirmListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirm();
    }
}
