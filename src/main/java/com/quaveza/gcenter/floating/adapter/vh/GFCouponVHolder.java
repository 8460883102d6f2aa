/*
 * Shows one coupon row. updateUi casts the bean, writes the amount, the spending threshold, the
 * name and the end time into text views formatted in the device locale, and toggles a status
 * badge. A bean of any other class leaves the views as they were.
 */
package com.quaveza.gcenter.floating.adapter.vh;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaveza.gcenter.floating.R;
import com.quaveza.gcenter.floating.bean.GFBaseBean;
import com.quaveza.gcenter.floating.bean.GFCouponBean;

import java.util.Locale;

public class GFCouponVHolder extends GFBaseHolder {

    private GFCouponBean couponBean;
    private TextView tvValue;//金额
    private TextView tvDesc0;//描述信息1
    private TextView tvDesc1;//描述信息2
    private TextView tvDesc2;//描述信息3
    private ImageView iv_freeze;//状态：过期、冻结

    public GFCouponVHolder(Context mContext, View itemView, int type) {
        super(mContext, itemView, type);

        // The views are looked up once here, so each bind only sets their content.
        tvValue = itemView.findViewById(R.id.tv_coupon_value);
        tvDesc0 = itemView.findViewById(R.id.tv_coupon_desc_0);
        tvDesc1 = itemView.findViewById(R.id.tv_coupon_desc_1);
        tvDesc2 = itemView.findViewById(R.id.tv_coupon_desc_2);
        iv_freeze = itemView.findViewById(R.id.iv_freeze);
    }

    @Override
    public void updateUi(GFBaseBean data) {
        if (data instanceof GFCouponBean) {
            couponBean = (GFCouponBean) data;

            // String.valueOf avoids setText(int), which would treat the number as a string
            // resource id.
            tvValue.setText(String.valueOf(couponBean.value));
            // %d needs an integer-typed price_limit; for example, 50 gives "满50可用".
            tvDesc0.setText(String.format(Locale.getDefault(), "满%d可用", couponBean.price_limit));
            tvDesc1.setText(couponBean.name);
            tvDesc2.setText(String.format(Locale.getDefault(), "有效期至：%s", couponBean.end_time));
            //状态为3时显示冻结标识
            iv_freeze.setVisibility(couponBean.status == 3 ? View.VISIBLE : View.GONE);
        }
    }
}
