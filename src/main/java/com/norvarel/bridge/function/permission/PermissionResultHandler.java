/*
 * Turns the outcome of a runtime permission request into an action or an error. For request code
 * 100 it opens the album only when every permission was granted, and otherwise returns a
 * ResponseItem with errcode 100. Other request codes are ignored.
 */
package com.norvarel.bridge.function.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.qu.open.upload.utils.AlbumUtils;

public class PermissionResultHandler {


    public static ResponseItem handleResult(Activity activity, int requestCode, String[] strings, int[] grantResults) {


        switch (requestCode) {
            case 100:
                // An empty grantResults array means the prompt was interrupted and counts as refused.
                boolean success = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }

                if (success) {
                    AlbumUtils.doOpenAlbum(activity, 1000);
                } else {
                    ResponseItem item = new ResponseItem();
                    item.errcode = 100;
                    item.errmsg = "用户未授权相机权限";
                    return item;
                }
                break;
            default:
                break;
        }
        // Null covers both a granted request and an unhandled request code, so callers can't tell
        // the two apart from the return value.
        return null;
    }

}
