/*
 * Checks whether a page has an offline package unpacked on disk.
 */
package com.norvarel.open.webcache;

import android.content.Context;

import com.norvarel.open.webcache.core.OfflineStore;
import com.norvarel.open.webcache.model.OfflineResource;

import java.io.File;

public class OfflineUtils {

    /** Whether the files of the stored package that serves this page are on the device. */
    public static boolean hasOfflineResource(Context context, String url) {
        OfflineResource resource = OfflineStore.getInstance().getResource(url);
        if (resource == null) {
            return false;
        }
        // list() returns null when the folder is missing, so a package that is in the index but
        // whose folder was deleted or never unpacked counts as absent; an empty folder counts as
        // absent too.
        String[] files = new File(WebCacheManager.getCachePath(context, resource.getUrl())).list();
        return files != null && files.length > 0;
    }
}
