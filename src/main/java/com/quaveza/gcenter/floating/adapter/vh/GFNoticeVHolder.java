/*
 * Shows one notice row with an unread dot, a title split over two text views, and a date. A click
 * marks the bean read and redraws the row before passing it to the shared callback, so the dot
 * disappears and the split width changes at once. updateUi picks the split point by estimating how
 * many characters fit on the first line from the text size and a fixed width.
 */
package com.quaveza.gcenter.floating.adapter.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.bean.GFBaseBean;
import com.quaveza.gcenter.floating.bean.GFNoticeBean;

public class GFNoticeVHolder extends GFBaseHolder {
    /**
     * The only kind of click this holder reports.
     */
    public static final int CLICK_TYPE_ITEM = 0;//item 点击

    private GFNoticeBean noticeBean;
    private TextView tvTitle;//标题一
    private TextView tvTitle2;//标题（未展示剩余）
    private TextView tvDate;//日期
    private ImageView ivDot;//未读标识

    public GFNoticeVHolder(Context context, View itemView, int type) {
        super(context, itemView, type);
        tvTitle = itemView.findViewById(R.id.tv_notice_title);
        tvTitle2 = itemView.findViewById(R.id.tv_notice_title_2);
        tvDate = itemView.findViewById(R.id.tv_notice_date);
        ivDot = itemView.findViewById(R.id.tv_notice_dot);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This changes the bean object the adapter holds in its list, so a later rebind
                // also shows the notice as read.
                if (noticeBean != null) {
                    noticeBean.is_read = true;
                    updateUi(noticeBean);
                }
                // The read mark and the redraw happen before the repeat filter, so even a filtered
                // click marks the notice read.
                if (itemClickCallback != null) {
                    if (ClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    itemClickCallback.onClick(v, position, CLICK_TYPE_ITEM, noticeBean);
                }
            }
        });
    }

    @Override
    public void updateUi(GFBaseBean data) {
        if (data instanceof GFNoticeBean) {
            noticeBean = (GFNoticeBean) data;
            ivDot.setVisibility(noticeBean.is_read ? View.GONE : View.VISIBLE);

            String title = noticeBean.title;

            // For an empty or null title the views keep their previous text, and that includes the
            // date.
            if (!TextUtils.isEmpty(title)) {
                float titleSize = tvTitle.getTextSize();
                //第一行可容纳的字数，超出部分显示在第二行
                int maxSize = (int) (ScreenUtil.dp2px(noticeBean.is_read ? 272 : 230) / titleSize);
                // When maxSize equals the length the title fits exactly, and the second line is
                // cleared so a recycled row does not keep its old text.
                if (maxSize >= title.length()) {
                    tvTitle.setText(title);
                    tvTitle2.setText("");
                } else {
                    // A 20-character title with maxSize 15 puts 15 characters on the first line
                    // and 5 on the second.
                    tvTitle.setText(title.substring(0, maxSize));
                    tvTitle2.setText(title.substring(maxSize));
                }
                tvDate.setText(noticeBean.start_time_easy);
            }
        }
    }
}
