/*
 * Guards UI work against activities that are finishing or destroyed; other kinds of context pass.
 */
package com.norvarel.framework.core.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Whether an activity can still show UI.
 */
public class ActivityUtil {

    public static boolean isActivityValid(Activity activity) {
        // The finishing check catches an activity that is closing but not yet destroyed, so both
        // checks are needed.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A context that is no activity counts as valid. */
    public static boolean isValid(Context context) {
        if (context == null) {
            return false;
        }
        // An application or service context returns true here; only null fails.
        return !(context instanceof Activity) || isActivityValid((Activity) context);
    }
}
