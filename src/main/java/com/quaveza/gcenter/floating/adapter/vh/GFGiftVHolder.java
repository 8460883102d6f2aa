/*
 * Shows one gift row with a rounded icon loaded by Glide, a title and a description, and reports
 * two kinds of click to the shared callback. The listeners are attached once in the constructor
 * and read giftBean and position at click time, so after a rebind a click reports the current
 * row's bean and index. The whole row reports CLICK_TYPE_ITEM and the confirm button reports
 * CLICK_TYPE_CONFIRM, which lets one callback tell the two apart.
 */
package com.quaveza.gcenter.floating.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.bean.GFBaseBean;
import com.quaveza.gcenter.floating.bean.GFGiftBean;

public class GFGiftVHolder extends GFBaseHolder {
    /**
     * Passed as the click-kind argument; the notice holder uses the same value, 0, for its row
     * click.
     */
    public static final int CLICK_TYPE_ITEM = 0;//item 点击
    public static final int CLICK_TYPE_CONFIRM = 1;//item 内部按钮点击

    private GFGiftBean giftBean;
    private ImageView icon;//礼包icon
    private TextView title;//标题
    private TextView desc;//描述文字
    private TextView confirm;//按钮，可领取/已领完

    public GFGiftVHolder(Context mContext, View itemView, int type) {
        super(mContext, itemView, type);

        icon = itemView.findViewById(R.id.iv_gift_icon);
        title = itemView.findViewById(R.id.tv_gift_title);
        desc = itemView.findViewById(R.id.tv_gift_desc);
        confirm = itemView.findViewById(R.id.tv_gift_confirm);
        // Runs after the view lookups, since it uses confirm.
        initClick();
    }

    private void initClick() {
        //item类型
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a click does nothing, and not even the repeat filter runs.
                if (itemClickCallback != null) {
                    // ClickUtil.isFastDoubleClick filters repeated clicks on the same view id. When it returns
                    // true, the click is dropped before the callback runs.
                    if (ClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    itemClickCallback.onClick(v, position, CLICK_TYPE_ITEM, giftBean);
                }
            }
        });

        //按钮点击
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A clickable button consumes its own tap, so a tap on it reports only
                // CLICK_TYPE_CONFIRM and never reaches the row listener.
                if (itemClickCallback != null) {
                    // Filters by the button's own id, so its repeat check is kept apart from the
                    // row's.
                    if (ClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    itemClickCallback.onClick(v, position, CLICK_TYPE_CONFIRM, giftBean);
                }
            }
        });
    }

    @Override
    public void updateUi(GFBaseBean data) {

        if (data instanceof GFGiftBean) {
            giftBean = (GFGiftBean) data;

            //加载礼包图片，添加预览图，设置大小，设置圆角
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(context, 7)))
                    .override(icon.getMeasuredWidth(), icon.getMeasuredHeight())
                    .placeholder(R.drawable.gc_float_icon_gift_default)
                    .error(R.drawable.gc_float_icon_gift_default);
            // The options above size the image to the icon's measured size at bind time, round its
            // corners by 7dp converted to pixels, and show the default drawable both while loading
            // and on failure. into(icon) replaces any earlier request on the same view, so a
            // recycled holder does not show the previous row's image.
            Glide.with(context)
                    .load(giftBean.icon)
                    .apply(options)
                    .into(icon);

            // The text is set right away, while the image load started above finishes
            // asynchronously.
            title.setText(giftBean.title);
            desc.setText(giftBean.desc);
        }
    }
}
