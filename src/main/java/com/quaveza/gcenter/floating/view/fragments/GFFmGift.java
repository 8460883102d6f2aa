/*
 * Lists gifts the user can claim, with a link to the claim-record page. The list loads when the
 * view is created, and again on visibility once 8 seconds have passed since the last refresh that
 * reached the view; isLoading merges overlapping requests. Tapping an item's claim action requests
 * a gift code behind a loading dialog, then reloads the list. It then shows either a toast or a
 * dialog whose button copies the code. Tapping elsewhere on an item opens its detail web page and
 * hides the floating center.
 */
package com.quaveza.gcenter.floating.view.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.module.dialog.GCBaseLoading;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.adapter.GFRecyclerAdapter;
import com.quaveza.gcenter.floating.adapter.IVhItemClickCallback;
import com.quaveza.gcenter.floating.adapter.VHolderFactory;
import com.quaveza.gcenter.floating.adapter.decoration.RvLineDecoration;
import com.quaveza.gcenter.floating.adapter.vh.GFGiftVHolder;
import com.quaveza.gcenter.floating.api.GCFloatApi;
import com.quaveza.gcenter.floating.api.bean.GiftCodeBean;
import com.quaveza.gcenter.floating.api.bean.GiftListBean;
import com.quaveza.gcenter.floating.bean.GFEmptyBean;
import com.quaveza.gcenter.floating.bean.GFGiftBean;
import com.quaveza.gcenter.floating.dialog.GFSingleAlterDialog;
import com.quaveza.gcenter.floating.manager.GCFcManager;
import com.quaveza.gcenter.floating.utils.GCFloatWebUtils;
import com.quaveza.gcenter.floating.utils.GFEventReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class GFFmGift extends GFBaseFm {

    private RecyclerView giftList;
    private GFRecyclerAdapter adapter;
    private GFSingleAlterDialog alterDialog;
    private GFEmptyBean emptyBean = new GFEmptyBean();
    private ArrayList<GFGiftBean> giftData = new ArrayList<>();
    private long lastedRefresh = 0;
    private TextView tvRecord;
    private GCBaseLoading loading;
    private boolean isLoading = false;

    @Override
    protected void onVisibleChange(boolean isVisible) {
        // With lastedRefresh at 0 the first show loads, unless onCreateView's own request is still
        // pending, in which case isLoading drops this one.
        if (isVisible && (System.currentTimeMillis() - lastedRefresh) >= 8 * 1000) {
            loadGiftList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gc_float_fragment_gift_layout, container, false);
        giftList = root.findViewById(R.id.gc_float_gift_list);
        tvRecord = root.findViewById(R.id.gc_float_gift_record);
        giftList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // giftData is passed as the adapter's list and refilled in place by handleLoadSuccess.
        adapter = new GFRecyclerAdapter(getActivity(), giftData, emptyBean, VHolderFactory.TYPE_GIFT,
                new IVhItemClickCallback() {
                    @Override
                    public void onClick(View view, int position, int action, Object data) {
                        // Actions come from the gift view holder; any other action value, or data
                        // that is not a GFGiftBean, is ignored.
                        if (action == GFGiftVHolder.CLICK_TYPE_CONFIRM && data instanceof GFGiftBean) {
                            GFEventReporter.reportEvent("float_gift_receive", "click");
                            getGiftCdKey((GFGiftBean) data);
                        } else if (action == GFGiftVHolder.CLICK_TYPE_ITEM && data instanceof GFGiftBean) {
                            GFEventReporter.reportEvent("float_gift_detail", "click");
                            GCFloatWebUtils.openGiftDetailPage(getActivity(), ((GFGiftBean) data).id);
                            GCFcManager.get().hideFloatCenter();
                        }
                    }
                });
        giftList.setAdapter(adapter);
        giftList.addItemDecoration(new RvLineDecoration(getActivity()));
        initClick();
        loadGiftList();
        return root;
    }

    private void initClick() {
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick(v.getId())) {
                    GCFloatWebUtils.openGiftListPage(getActivity());
                }
            }
        });
    }

    private void loadGiftList() {
        // One list request at a time; success, failure and cancel all clear the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        GCFloatApi.getGiftList(getActivity(), new IRequestCallback<BasicResponse<GiftListBean>>() {
            @Override
            public void onSuccess(BasicResponse<GiftListBean> bean) {
                isLoading = false;
                // A null response or null data changes nothing and leaves lastedRefresh as it was.
                if (bean != null && bean.data != null) {
                    handleLoadSuccess(bean.data.list);
                }
            }

            @Override
            public void onFailed(BasicApiException e) {
                isLoading = false;
            }

            @Override
            public void onCancel() {
                isLoading = false;
            }
        });
    }

    private void handleLoadSuccess(ArrayList<GFGiftBean> data) {
        if (data != null) {
            // Every returned gift is kept, with no status filter.
            giftData.clear();
            giftData.addAll(data);
            // Without an attached fragment and a passing activity check, the list is updated but
            // not shown and lastedRefresh is not advanced, so the next show reloads.
            if (adapter != null && isAdded() && GCViewTools.checkActivityExist(getActivity())) {
                adapter.notifyDataSetChanged();
                lastedRefresh = System.currentTimeMillis();
                GFEventReporter.reportEvent("float_gift_list", "exposure");
            }
        }
    }

    /**
     * Claims one gift, and does nothing if the activity check fails. One loading dialog, built on
     * first use and reused, stays up until a callback dismisses it.
     */
    private void getGiftCdKey(final GFGiftBean bean) {
        final Activity activity = getActivity();
        if (GCViewTools.checkActivityExist(activity)) {
            if (loading == null) {
                loading = new GCBaseLoading(activity);
            }
            GCViewTools.showDialog(loading);
            // Inside the callback, bean is the gift being claimed and bean1 is the server
            // response; the gift id in every event comes from bean.
            GCFloatApi.getGiftCode(activity, String.valueOf(bean.id), new IRequestCallback<BasicResponse<GiftCodeBean>>() {
                @Override
                public void onSuccess(final BasicResponse<GiftCodeBean> bean1) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("gift_id", String.valueOf(bean.id));
                    GFEventReporter.reportEvent("float_gift_receive", "success", extra);
                    // The list is requested again after each claim; if a list request is already
                    // running, isLoading skips this one.
                    loadGiftList();
                    GCViewTools.cancelSafe(loading);
                    // A success without a code only gets a short fixed toast, with no dialog and
                    // the floating center left open.
                    if (bean1 == null || bean1.data == null || TextUtils.isEmpty(bean1.data.code)) {
                        GCViewTools.toast(activity, "领取成功");
                        return;
                    }
                    // Title and button are set only when the dialog is first built. Content and
                    // confirm action are reset on every claim, so the dialog shows and copies the
                    // newest code.
                    if (alterDialog == null) {
                        alterDialog = new GFSingleAlterDialog(activity);
                        alterDialog.setBtConfirm(R.string.gc_float_str_copy);
                        alterDialog.setTitle(R.string.gc_float_str_cd_key_tips);
                    }
                    alterDialog.setContent(String.format(activity.getString(R.string.gc_float_str_cd_key_format), bean1.data.code));
                    alterDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // If the clipboard service is null nothing is copied and no toast
                            // shows, but the dialog still closes and the copy event is still
                            // reported.
                            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData data = ClipData.newPlainText("GC_FLOAT_COPY", bean1.data.code);
                            if (cmb != null) {
                                cmb.setPrimaryClip(data);
                                GCViewTools.toast(activity, "已复制到粘贴板");
                            }
                            GCViewTools.cancelSafe(alterDialog);
                            HashMap<String, Object> extra = new HashMap<>();
                            extra.put("gift_id", String.valueOf(bean.id));
                            GFEventReporter.reportEvent("float_gift_code", "copy", extra);
                        }
                    });
                    GCViewTools.showDialog(alterDialog);
                    GCFcManager.get().hideFloatCenter();
                }

                @Override
                public void onFailed(BasicApiException e) {
                    GCViewTools.cancelSafe(loading);
                    // A non-empty server message replaces the fixed default, and the same text
                    // goes into the failure event as err_msg.
                    String msg = "请求失败，请重试！";
                    if (e != null && !TextUtils.isEmpty(e.message)) {
                        msg = e.message;
                    }
                    GCViewTools.toast(getActivity(), msg);
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("gift_id", String.valueOf(bean.id));
                    extra.put("err_msg", msg);
                    GFEventReporter.reportEvent("float_gift_receive", "failure", extra);
                }

                @Override
                public void onCancel() {
                    GCViewTools.cancelSafe(loading);
                    GCViewTools.toast(getActivity(), "请求异常，请重试！");
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("gift_id", String.valueOf(bean.id));
                    extra.put("err_msg", "请求异常，请重试！");
                    GFEventReporter.reportEvent("float_gift_receive", "failure", extra);
                }
            });
        }
    }

    @Override
    public String pageName() {
        return "gift";
    }
}
