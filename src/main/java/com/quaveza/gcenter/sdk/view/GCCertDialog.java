/*
 * Shows an identity-verification prompt that cannot be cancelled and is built in the constructor.
 * setData fills the title and body from an AntiAddictionModel. The confirm button hands control to
 * a listener set by setOnConfirmListener, and the settings button closes the whole app through
 * GCActivityManager. Showing and clicks are reported through EventUtils.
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
 * 认证弹窗
 */
public class GCCertDialog extends PriorityDialog {

    private OnConfirmClickListener onConfirmClickListener;

    private TextView dtTextTitle;
    private TextView dtTextDesc;
    private TextView dtTextSetting;
    private TextView dtTextConfirm;
    private Context context;

    /**
     * Public entry point; it applies the base alpha dialog theme, and the private constructor
     * builds the views before this.context is stored.
     */
    public GCCertDialog(Context context) {
        this(context, R.style.GCSdkBaseAlphaDialog);
        this.context = context;
    }

    private GCCertDialog(Context context, int themeResId) {
        super(context, themeResId);
        onCreateView();
        // Neither back nor outside touches dismiss it; it leaves only through the buttons or an
        // explicit dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 插入数据
     */
    public void setData(AntiAddictionModel antiAddictionModel) {
        // The views exist from construction, so this may be called before or after show; a null
        // model throws.
        dtTextTitle.setText(antiAddictionModel.title);
        dtTextDesc.setText(antiAddictionModel.content);
    }

    /**
     * 创建视图
     */
    private void onCreateView() {
        setContentView(R.layout.gc_sdk_base_dialog_cert);

        dtTextTitle = findViewById(R.id.dc_text_title);
        dtTextDesc = findViewById(R.id.dc_text_desc);
        dtTextSetting = findViewById(R.id.dc_text_setting);
        dtTextConfirm = findViewById(R.id.dc_text_confirm);
        dtTextConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself on confirm; closing is up to the listener.
                // Without a listener the click does nothing and no event is tracked.
                if (null != onConfirmClickListener) {
                    onConfirmClickListener.onConfirm();

                    EventUtils.trackEvent("Alter/Name/authentication", "view_page_confirm", "click", new HashMap<>());
                }
            }
        });
        // Settings ends the app rather than opening any screen, then records the click.
        dtTextSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置，关闭对应的游戏，则直接关闭游戏
                GCActivityManager.getInstance().closeApp();

                EventUtils.trackEvent("Alter/Youth/protection", "view_page_set", "click", new HashMap<>());
            }
        });
        // Each show records two exposure events: one for the confirm button and one for the page.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 曝光
                EventUtils.trackEvent("Alter/Name/authentication", "view_page_confirm", "show", new HashMap<>());
                EventUtils.trackEvent("Alter/Name/authentication", "view_page", "show", new HashMap<>());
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
