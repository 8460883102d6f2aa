/*
 * Describes one bar item: a name, normal and selected icon resources, and a red-dot flag. A
 * factory builds the default four items in list order.
 */
package com.quaveza.gcenter.floating.view.bar.item;

import android.text.TextUtils;

import com.quaveza.gcenter.floating.R;

import java.util.ArrayList;

public class GFBarItemData {

    public String name;
    public int iconNormal;
    public int iconSelect;
    public boolean isRedDot = false;

    public GFBarItemData() {
    }

    public GFBarItemData(String name, int iconNormal, int iconSelect, boolean isRedDot) {
        this.name = name;
        this.iconNormal = iconNormal;
        this.iconSelect = iconSelect;
        this.isRedDot = isRedDot;
    }

    /**
     * Returns a new list on each call with person, gift, coupon and notice, all with the dot off.
     */
    public static ArrayList<GFBarItemData> createDefault() {
        ArrayList<GFBarItemData> list = new ArrayList<>();
        list.add(new GFBarItemData("person",
                R.drawable.gc_float_icon_persion, R.drawable.gc_float_icon_persion_white, false));
        list.add(new GFBarItemData("gift",
                R.drawable.gc_float_icon_gift, R.drawable.gc_float_icon_gift_white, false));
        list.add(new GFBarItemData("coupon",
                R.drawable.gc_float_icon_coupon, R.drawable.gc_float_icon_coupon_white, false));
        list.add(new GFBarItemData("notice",
                R.drawable.gc_float_icon_message, R.drawable.gc_float_icon_message_white, false));
        return list;
    }

    /**
     * Equality uses the name alone, so items that differ only in icons or dot state compare equal.
     * Two items with null names are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GFBarItemData) {
            GFBarItemData data = (GFBarItemData) obj;
            return TextUtils.equals(data.name, name);
        }
        return false;
    }
}
