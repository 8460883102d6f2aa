/*
 * Accepts a URL only when it parses to an http or https scheme, compared without regard to case,
 * and has a non-empty host.
 */
package com.norvarel.framework.core.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {

    /** An http or https URL with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
