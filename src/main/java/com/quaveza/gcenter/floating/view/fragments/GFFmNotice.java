/*
 * Shows a list of notices in a RecyclerView. The list is fetched through GCFloatApi when the view
 * is created, and again when the page becomes visible at least eight seconds after the last shown
 * refresh. Each fetched list replaces, in place, the items of the data list the adapter was built
 * on. The redraw happens only while the fragment is attached to a live activity. The isLoading
 * flag is set before each request and cleared by every callback path, so requests never overlap,
 * and tapping a notice opens its detail page by id.
 */
package com.quaveza.gcenter.floating.view.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.gcenter.base.api.base.BasicApiException;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.adapter.GFRecyclerAdapter;
import com.quaveza.gcenter.floating.adapter.IVhItemClickCallback;
import com.quaveza.gcenter.floating.adapter.VHolderFactory;
import com.quaveza.gcenter.floating.adapter.decoration.RvLineDecoration;
import com.quaveza.gcenter.floating.api.GCFloatApi;
import com.quaveza.gcenter.floating.api.bean.NoticeListBean;
import com.quaveza.gcenter.floating.bean.GFEmptyBean;
import com.quaveza.gcenter.floating.bean.GFNoticeBean;
import com.quaveza.gcenter.floating.manager.GCFcManager;
import com.quaveza.gcenter.floating.utils.GCFloatWebUtils;
import com.quaveza.gcenter.floating.utils.GFEventReporter;

import java.util.ArrayList;
import java.util.HashMap;

public class GFFmNotice extends GFBaseFm {

    private RecyclerView noticeList;
    /**
     * Set only when a fetched list is actually shown. Starting at zero makes the first visibility
     * check pass, because the current time is far more than eight seconds past zero.
     */
    private long lastedRefresh = 0;
    private GFRecyclerAdapter adapter;
    private boolean isLoading = false;
    private GFEmptyBean emptyBean = new GFEmptyBean(R.drawable.gc_float_icon_no_notice, R.string.gc_float_str_no_notice);
    /**
     * This is the same list instance the adapter holds, so it is changed with clear and addAll
     * rather than reassigned.
     */
    private ArrayList<GFNoticeBean> data = new ArrayList<>();

    @Override
    protected void onVisibleChange(boolean visible) {
        // Example: with a refresh shown at 10 000 ms, becoming visible at 15 000 ms gives a gap of
        // 5 000, which is below 8 000, so nothing loads; at 18 000 ms the gap is exactly 8 000 and
        // a load starts.
        if (visible && System.currentTimeMillis() - lastedRefresh >= 8 * 1000) {
            loadNoticeList();
        }
    }

    @Override
    public String pageName() {
        return "notice";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gc_float_fragment_notice_layout, container, false);
        noticeList = rootView.findViewById(R.id.gc_float_notice_list);
        noticeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GFRecyclerAdapter(getActivity(), data, emptyBean, VHolderFactory.TYPE_NOTICE, new IVhItemClickCallback() {
            @Override
            public void onClick(View view, int pos, int viewType, Object data) {
                if (data instanceof GFNoticeBean) {
                    GFNoticeBean noticeBean = ((GFNoticeBean) data);
                    int noticeId = noticeBean.id;
                    GCFloatWebUtils.openNoticeDetailPage(getActivity(), noticeId);
                    GCFcManager.get().hideFloatCenter();
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("notice_id", String.valueOf(noticeId));
                    GFEventReporter.reportEvent("float_notice_list", "exposure", extra);
                }
            }
        });
        noticeList.setAdapter(adapter);
        noticeList.addItemDecoration(new RvLineDecoration(getActivity()));

        loadNoticeList();
        return rootView;
    }

    private void loadNoticeList() {
        // A call made while a request is pending is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        GCFloatApi.getNoticeList(getActivity(), new IRequestCallback<BasicResponse<NoticeListBean>>() {
            @Override
            public void onSuccess(BasicResponse<NoticeListBean> response) {
                isLoading = false;
                // A null response or null data leaves the old list and lastedRefresh unchanged, as
                // do failure and cancel, so the next visibility past the interval tries again.
                if (response != null && response.data != null) {
                    handleLoadNoticeSuccess(response.data.notice);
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

    private void handleLoadNoticeSuccess(ArrayList<GFNoticeBean> notice) {
        // A null list keeps the current items, while an empty list clears them.
        if (notice != null) {
            data.clear();
            data.addAll(notice);
            // The data is replaced even when the fragment is detached, but the timestamp and
            // redraw wait for an attached fragment with a live activity. A detached update
            // therefore leaves lastedRefresh stale, and the page refetches the next time it is
            // shown.
            if (adapter != null && isAdded() && GCViewTools.checkActivityExist(getActivity())) {
                lastedRefresh = System.currentTimeMillis();
                adapter.notifyDataSetChanged();
                GFEventReporter.reportEvent("float_notice_list", "exposure", new HashMap<>());
            }
        }
    }

}
