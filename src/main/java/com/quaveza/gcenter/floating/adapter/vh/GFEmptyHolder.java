/*
 * Fills the placeholder row from an empty bean's icon and message resource ids; any other bean is
 * ignored.
 */
package com.quaveza.gcenter.floating.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.bean.GFBaseBean;
import com.quaveza.gcenter.floating.bean.GFEmptyBean;

public class GFEmptyHolder extends GFBaseHolder {

    private GFEmptyBean emptyBean;
    private ImageView ivIcon;
    private TextView tvMsg;

    public GFEmptyHolder(Context mContext, View itemView, int type) {
        super(mContext, itemView, type);

        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvMsg = itemView.findViewById(R.id.tv_msg);
    }

    @Override
    public void updateUi(GFBaseBean data) {
        if (data instanceof GFEmptyBean) {
            emptyBean = (GFEmptyBean) data;

            // Both fields are used as resource ids, so they must refer to existing drawable and
            // string resources.
            ivIcon.setImageResource(emptyBean.iconRes);
            tvMsg.setText(emptyBean.msgRes);
        }
    }
}
