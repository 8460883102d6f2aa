/*
 * Forwards floating-window analytics events to EventUtils under the fixed "NAGame/Float" group,
 * with an optional parameter map that the two-argument form passes as null.
 */
package com.quaveza.gcenter.floating.utils;

import com.quaveza.gcenter.base.utils.EventUtils;

import java.util.HashMap;

public class GFEventReporter {

    public static void reportEvent(String category, String action, HashMap map) {
        EventUtils.trackEvent("NAGame/Float", category, action, map);
    }
    public static void reportEvent(String category, String action){
        reportEvent(category,action, null);
    }
}
