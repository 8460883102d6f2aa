/*
 * Bar adapter that builds GFBarItem views from GFBarItemData, styling the first, middle and last
 * items differently. It also adds or removes a "close" item in the caller's own list, depending on
 * the screen orientation.
 */
package com.quaveza.gcenter.floating.view.bar;

import android.content.Context;
import android.text.TextUtils;

import com.quaveza.gcenter.base.utils.GCAppTools;
import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItem;
import com.quaveza.gcenter.floating.view.bar.item.GFBarItemData;

import java.util.ArrayList;

public class GFBarAdapter extends GCEqualLayoutAdapter<GFBarItem, GFBarItemData> {
    private boolean isLand;

    public GFBarAdapter(Context context, ArrayList<GFBarItemData> lists) {
        super(context, lists);
        // isLand is the negation of GCAppTools.isAppLandScape, and it decides both whether the
        // close item is present and how items are styled.
        isLand = !GCAppTools.isAppLandScape(context);
        //关闭按键
        final GFBarItemData closeItem = new GFBarItemData("close", R.drawable.gc_float_icon_land_close, R.drawable.gc_float_icon_land_close, false);
        // Changes the list the caller passed in, since the superclass stores that same list;
        // contains and remove depend on GFBarItemData equality.
        if (isLand) {
            if (!lists.contains(closeItem)) {
                lists.add(closeItem);
            }
        } else {
            lists.remove(closeItem);
        }
    }

    @Override
    public GFBarItem getView(int i) {
        //设置item样式
        int corner = isLand ? 1 : 2;
        int cornerPosition = 1;
        if (i == 0) {
            corner = 0;
        } else if (i == dts.size() - 1) {
            if (isLand) {
                cornerPosition = 2;
            } else {
                cornerPosition = 8;
            }
        } else {
            cornerPosition = 0;
        }
        return new GFBarItem(context, cornerPosition, corner);
    }

    @Override
    public void bindView(int i, GFBarItem view) {
        GFBarItemData data = getData(i);
        if (view != null && data != null) {
            view.setData(data);
        }
    }

    @Override
    protected void handleItemClick(int position, GFBarItemData data) {
        // The close item bypasses the layout's selection listener, so the highlight stays where it
        // was, but the external listener still hears about it.
        if (!TextUtils.equals("close", data.name) && innerClickListener != null) {
            innerClickListener.onItemClick(position, data);
        }
        if (itemSelectListener != null) {
            itemSelectListener.onItemClick(position, data);
        }
    }
}
