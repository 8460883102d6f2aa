/*
 * Holds the web cashier's payment fields and turns them into a query string. callBack travels with
 * the object but never goes into the string.
 */
package com.quaveza.gcenter.sdk.entities;

import android.net.Uri;

import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;

/**
 * 网页收银台的支付参数；callBack 在支付结束时通知游戏
 */
public class GCPayEntity {

    public String app_id;
    public String channel_scene_id;
    public String user_type;
    public String hidepayid;
    public String ishidecoin;
    public String open_appid;
    public String pl;
    public int ishidetitle;
    public String mid;
    public int land;
    public String title;
    public String product_name;
    public int amount;
    public String open_id;
    public String notice_url;
    public String log;
    public String extra;
    public String payment_id;
    public IPayCallBack callBack;

    /**
     * 拼成收银台地址的查询串（值已编码，null 记为空串），不含 callBack
     */
    public String convent2Param() {
        // The alternating key/value array fixes the order of the keys. The int values are boxed
        // and printed with String.valueOf.
        Object[] pairs = {
                "app_id", app_id, "channel_scene_id", channel_scene_id, "user_type", user_type,
                "hidepayid", hidepayid, "ishidecoin", ishidecoin, "open_appid", open_appid, "pl", pl,
                "ishidetitle", ishidetitle, "mid", mid, "land", land, "title", title,
                "product_name", product_name, "amount", amount, "open_id", open_id,
                "notice_url", notice_url, "log", log, "extra", extra, "payment_id", payment_id};
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Puts a separator before every pair except the first.
            if (i > 0) {
                builder.append('&');
            }
            // Only values are encoded; keys are written as they are. Example: title "a b" and
            // amount 100 give title=a%20b and amount=100. An unset int prints 0, not an empty
            // value.
            builder.append(pairs[i]).append('=').append(Uri.encode(pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1])));
        }
        return builder.toString();
    }
}
