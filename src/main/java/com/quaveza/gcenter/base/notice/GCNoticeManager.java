/*
 * Fetches the notice list and shows the notices one dialog at a time. showNoticeDialog clears the
 * list, requests it, and on success stores it, resets the counter to 1 and calls showDialog.
 * showDialog shows the head of the list with the counter as its index and removes that head. The
 * dialog's dismiss listener then calls showDialog again, until the list is empty. Request failures
 * and cancels are only logged.
 */
package com.quaveza.gcenter.base.notice;

import android.content.Context;
import android.content.DialogInterface;

import com.norvarel.platform.log.Logger;
import com.quaveza.gcenter.base.api.GBaseApi;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.bean.GCNoticeModel;

import java.util.List;

public class GCNoticeManager {
    private static final GCNoticeManager ourInstance = new GCNoticeManager();
    private List<GCNoticeModel.NoticeData> mData;

    private int mCurrentNum = 1;

    public static GCNoticeManager getInstance() {
        return ourInstance;
    }

    private GCNoticeManager() {
    }


    public void showNoticeDialog(final Context context) {
        // The list is cleared before the request, so a dismissal that comes while the request is
        // pending finds null and shows nothing.
        mData = null;
        GBaseApi.getNoticeList(context, new IRequestCallback<BasicResponse<GCNoticeModel>>() {
            @Override
            public void onSuccess(BasicResponse<GCNoticeModel> response) {
                if (response != null && response.data != null) {
                    // getNoticeData may yield null or an empty list, and showDialog then shows
                    // nothing.
                    mData = response.data.getNoticeData();
                }
                // The counter is reset even when the response carried no data.
                mCurrentNum = 1;
                showDialog(context);
            }


            @Override
            public void onFailed(BasicApiException exception) {
                Logger.error(exception.message);
            }

            @Override
            public void onCancel() {
                Logger.error("onCancel");
            }
        });
    }


    // Shows queued notices one after another; each dismissal opens the next one.
    private void showDialog(final Context context) {
        if (mData != null && mData.size() > 0 && context != null) {
            // The counter gives each dialog its index: the first gets 1, and after the increment
            // the next gets 2.
            GCNoticeDialog dialog = new GCNoticeDialog(context, mData.get(0), mCurrentNum);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showDialog(context);
                }
            });
            dialog.show();
            mCurrentNum++;
            // The head is removed right after show, and the dismissal that reads the next head
            // comes later from the user's close tap.
            mData.remove(0);

        }
    }
}
