/*
 * Lists the user's coupons in a RecyclerView, with a tip icon that opens an explanation dialog.
 * Each time the page becomes visible, it requests the list again unless the last refresh was under
 * 8 seconds ago. The response is filtered into couponBeans, the same list the adapter was built
 * with, and the adapter is then notified. isLoading allows at most one request in flight, and
 * lastedRefresh holds the time of the last refresh that reached the view.
 */
package com.quaveza.gcenter.floating.view.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.adapter.GFRecyclerAdapter;
import com.quaveza.gcenter.floating.adapter.VHolderFactory;
import com.quaveza.gcenter.floating.adapter.decoration.RvSpaceDecoration;
import com.quaveza.gcenter.floating.api.GCFloatApi;
import com.quaveza.gcenter.floating.api.bean.CouponListBean;
import com.quaveza.gcenter.floating.bean.GFCouponBean;
import com.quaveza.gcenter.floating.bean.GFEmptyBean;
import com.quaveza.gcenter.floating.dialog.GFSingleAlterDialog;
import com.quaveza.gcenter.floating.utils.GFEventReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class GFFmCoupon extends GFBaseFm {

    private RecyclerView couponList;
    private GFRecyclerAdapter adapter;
    private GFEmptyBean emptyBean = new GFEmptyBean(R.drawable.gc_float_icon_no_gift, R.string.gc_float_str_no_coupon);
    private ArrayList<GFCouponBean> couponBeans = new ArrayList<>();
    private ImageView ivTips;
    private GFSingleAlterDialog alterDialog;
    private long lastedRefresh = 0;
    private boolean isLoading = false;

    @Override
    protected void onVisibleChange(boolean isVisible) {
        // lastedRefresh starts at 0, so the first show always loads. After that, a show 5 s after
        // a refresh is skipped and one 8 s or more after reloads.
        if (isVisible && (System.currentTimeMillis() - lastedRefresh) >= 8 * 1000) {
            loadCouponList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gc_float_fragment_coupon_layout, container, false);
        couponList = root.findViewById(R.id.gc_float_coupon_list);
        ivTips = root.findViewById(R.id.gc_float_coupon_tip);
        couponList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given couponBeans itself, and handleLoadSuccess refills that same list in
        // place before notifying.
        adapter = new GFRecyclerAdapter(getActivity(), couponBeans, emptyBean, VHolderFactory.TYPE_COUPON, null);
        couponList.setAdapter(adapter);
        couponList.addItemDecoration(new RvSpaceDecoration(getActivity()));
        initClick();
        return root;
    }

    private void initClick() {
        ivTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // ClickUtil.isFastDoubleClick filters repeat clicks on the same view id; the check for a live
                // activity stops a dialog from opening on a finishing activity.
                if (ClickUtil.isFastDoubleClick(v.getId())
                        || !GCViewTools.checkActivityExist(activity)) {
                    return;
                }
                // The dialog is built on the first tap and reused; its confirm button only
                // dismisses it.
                if (alterDialog == null) {
                    alterDialog = new GFSingleAlterDialog(activity);
                    alterDialog.setTitle(R.string.gc_float_str_little_tips);
                    alterDialog.setContent(R.string.gc_float_str_coupon_tips);
                    alterDialog.setBtConfirm(R.string.gc_float_str_i_know);
                    alterDialog.setConfirmClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GCViewTools.cancelSafe(alterDialog);
                        }
                    });
                }
                GCViewTools.showDialog(alterDialog);
            }
        });
    }

    private void loadCouponList() {
        // A call while a request is in flight is dropped. All three callbacks clear the flag, so a
        // failed or cancelled request does not block later loads.
        if (isLoading) {
            return;
        }
        isLoading = true;
        GCFloatApi.getCouponList(getActivity(), new IRequestCallback<BasicResponse<CouponListBean>>() {
            @Override
            public void onSuccess(BasicResponse<CouponListBean> bean) {
                isLoading = false;
                // A success with no body or no data leaves the list and lastedRefresh unchanged,
                // so the next show retries.
                if (bean != null && bean.data != null) {
                    handleLoadSuccess(bean.data.coupons);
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

    private void handleLoadSuccess(ArrayList<GFCouponBean> data) {
        if (data != null) {
            couponBeans.clear();
            for (GFCouponBean i : data) {
                // Only coupons with status 1 or 3 are kept; all others are left out of the list.
                if (i.status == 1 || i.status == 3) {
                    couponBeans.add(i);
                }
            }
            // If the fragment is detached or the activity check fails, the list is still replaced
            // but the adapter is not notified and lastedRefresh keeps its old value, so the next
            // show reloads.
            if (adapter != null && isAdded() && GCViewTools.checkActivityExist(getActivity())) {
                adapter.notifyDataSetChanged();
                lastedRefresh = System.currentTimeMillis();
                GFEventReporter.reportEvent("float_coupon_list", "exposure", new HashMap<String, Object>());
            }
        }
    }

    @Override
    public String pageName() {
        return "coupon";
    }
}
