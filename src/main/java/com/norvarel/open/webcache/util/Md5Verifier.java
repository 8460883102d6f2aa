/*
 * Checks a file against an expected MD5 hex string, ignoring case, after logging the computed
 * digest; an empty path or an empty expected digest returns false without hashing.
 */
package com.norvarel.open.webcache.util;

import android.text.TextUtils;

import com.norvarel.framework.core.crypto.Md5Utils;
import com.norvarel.platform.log.Logger;

public class Md5Verifier {

    public static boolean verify(String file, String md5) {
        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(file)) {
            return false;
        }
        String realMd5 = Md5Utils.md5OfFile(file);
        Logger.infoWithTag("TAG", "download md5:" + realMd5);

        if (md5.equalsIgnoreCase(realMd5)) {
            return true;
        }
        return false;
    }
}
