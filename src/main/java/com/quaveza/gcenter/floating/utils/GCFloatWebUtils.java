/*
 * Opens three web pages in BasePortWebActivity: the gift list, one gift's detail and one notice's
 * detail. The detail URLs are built by adding the id as a query parameter through
 * GCQueryUtils.Entity and reading back getFullUrl. Each method does nothing unless
 * GCViewTools.checkActivityExist accepts the activity, and the three share the same trailing
 * arguments to openWebActivity.
 */
package com.quaveza.gcenter.floating.utils;

import android.app.Activity;

import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.utils.GCQueryUtils;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.base.utils.GCWebTools;

public class GCFloatWebUtils extends GCWebTools {

    public static void openGiftListPage(Activity activity) {
        if (GCViewTools.checkActivityExist(activity)) {
            openWebActivity(activity, GCHosts.URL_GIFT_LIST, 1, true, true, BasePortWebActivity.class);
        }
    }

    public static void openGiftDetailPage(Activity activity, int id) {
        if (GCViewTools.checkActivityExist(activity)) {
            GCQueryUtils.Entity entity = new GCQueryUtils.Entity();
            entity.setUrl(GCHosts.URL_GIFT_DETAIL);
            // Gift pages take the id under the gift_id key, converted to text.
            entity.put("gift_id", String.valueOf(id));
            String urlPath = entity.getFullUrl();
            openWebActivity(activity, urlPath, 1, true, true, BasePortWebActivity.class);
        }
    }

    public static void openNoticeDetailPage(Activity activity, int id) {
        if (GCViewTools.checkActivityExist(activity)) {
            GCQueryUtils.Entity entity = new GCQueryUtils.Entity();
            entity.setUrl(GCHosts.URL_NOTICE);
            // Notices use the plain id key rather than gift_id.
            entity.put("id", String.valueOf(id));
            String urlPath = entity.getFullUrl();
            openWebActivity(activity, urlPath, 1, true, true, BasePortWebActivity.class);
        }
    }
}
