/*
 * Displays one notice image in a full-width dialog that the back key and outside touches cannot
 * close. Tapping the image opens the notice link in a web activity when there is one, and the
 * close button dismisses the dialog. Showing, clicking and closing each send a tracking event
 * built from getCommonParam. show() also reports the display to the server through GBaseApi.
 * mIndex is the notice's position in the sequence, which GCNoticeManager numbers from 1.
 */
package com.quaveza.gcenter.base.notice;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.GCNoticeModel;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;

import java.util.HashMap;

public class GCNoticeDialog extends Dialog implements View.OnClickListener {

    private ImageView mImvBg;
    private ImageView mImvClose;
    private GCNoticeModel.NoticeData mData;

    private int mIndex;

    public GCNoticeDialog(Context context, GCNoticeModel.NoticeData mData, int index) {
        super(context, R.style.GCSdkBaseAlphaDialog);
        this.mData = mData;
        mIndex = index;
        setCanceledOnTouchOutside(false);
        // With no cancel path, dismiss() from the close button is the only way out, and
        // GCNoticeManager listens for that dismissal to show the next notice.
        setCancelable(false);
        setContentView(R.layout.gc_sdk_base_notice_dialog);
        mImvBg = findViewById(R.id.imv_notice_bg);
        mImvClose = findViewById(R.id.imv_notice_close);

        mImvBg.setOnClickListener(this);
        mImvClose.setOnClickListener(this);

        // Null data or an empty image URL leaves the layout's default image.
        if (this.mData != null && !TextUtils.isEmpty(this.mData.mImage)) {
            GCViewTools.setImageView(mImvBg, this.mData.mImage);
        }
        // The window size is applied after setContentView so the dialog spans the screen width and
        // wraps its content height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imv_notice_bg) {
            // Tapping the image opens the link but leaves the dialog open; without a link the tap
            // does nothing.
            if (mData != null && !TextUtils.isEmpty(mData.mLink)) {
                EventUtils.trackEvent("Game/notice/home", "notice_click",
                        "click", getCommonParam());
                GCWebTools.openWebActivity(getContext(), false, mData.mLink);
            }
        } else if (view.getId() == R.id.imv_notice_close) {
            EventUtils.trackEvent("Game/notice/home", "notice_close", "close", getCommonParam());
            dismiss();
        }
    }


    /**
     * Returns an empty map when mData is null. Numbers become strings through concatenation, so a
     * priority of 3 and index 2 become "3" and "2".
     */
    public HashMap<String, String> getCommonParam() {
        HashMap<String, String> param = new HashMap<>();
        if (mData != null) {
            param.put("priority", "" + mData.mPriority);
            param.put("effective_data_start", mData.mEffectiveTimeStart);
            param.put("effective_data_end", mData.mEffectiveTimeEnd);
            param.put("notice_ID", "" + mData.id);
            param.put("notice_link", mData.mLink);
            param.put("index", "" + mIndex);
        }

        return param;
    }


    @Override
    public void show() {
        super.show();
        EventUtils.trackEvent("Game/notice/home", "notice_exposure", "exposure", getCommonParam());

        if (mData != null) {
            // The server call's result is not used: success, failure and cancel all have empty
            // handlers.
            GBaseApi.sendNoticeShowEvent(getContext(), "" + mData.id, new IRequestCallback<BasicResponse<Object>>() {

                @Override
                public void onSuccess(BasicResponse<Object> response) {

                }

                @Override
                public void onFailed(BasicApiException exception) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
