/*
 * Looks up a drawable's resource id by its name within the app's own package, using the context
 * from App.getInstance.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;

import com.norvarel.framework.core.common.App;

public class ResourceUtil {

    /** The id of the app's drawable with this name, 0 when there is none. */
    public static int getResourceId(String name) {
        Context context = App.getInstance();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
