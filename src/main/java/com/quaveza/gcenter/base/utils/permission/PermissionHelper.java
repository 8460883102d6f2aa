/*
 * Keeps a static registry of beans keyed by permission name and resolves them in one batch.
 * request notifies at once each bean whose permission is already held, asks the system once for
 * the rest, then empties the registry. Outcomes arrive later through handleResult, which passes
 * the activity's result on to PermissionUtil. Each bean then gets success or reject, while the
 * overall callback receives true.
 */
package com.quaveza.gcenter.base.utils.permission;

import android.app.Activity;
import android.text.TextUtils;

import com.norvarel.framework.core.callback.ActionCallback;

import java.util.HashMap;
import java.util.List;

public class PermissionHelper {
    private static HashMap<String, PermissionBeen> map = new HashMap<>();

    public static void add(PermissionBeen permissionBeen){
        if (permissionBeen == null || TextUtils.isEmpty(permissionBeen.getPermission()))
            return;

        // A second bean for the same permission replaces the first, so only the latest callback is
        // notified.
        map.put(permissionBeen.getPermission(), permissionBeen);
    }

    public static void request(Activity activity, ActionCallback<Boolean> callback){
        HashMap<String, PermissionBeen> needRequest = new HashMap<>();

        for (String p : map.keySet()) {
            PermissionBeen permissionBeen = map.get(p);
            if (PermissionUtil.hasPermissions(activity, new String[]{p})) {
                if (permissionBeen != null)
                    permissionBeen.callSuccess();
            } else {
                needRequest.put(p, permissionBeen);
            }
        }

        callPermission(activity, needRequest, callback);
        // The registry is emptied as soon as the request is issued; needRequest keeps the pending
        // beans, and beans added later wait for the next call.
        map.clear();
    }

    private static void callPermission(final Activity activity, final HashMap<String,PermissionBeen> needRequest, final ActionCallback<Boolean> callback){
        if (needRequest != null && needRequest.size() > 0) {
            PermissionUtil.requestPermissions(activity, needRequest.keySet().toArray(new String[]{}), new PermissionUtil.OnPermissionListener() {
                @Override
                public void gotPermissions(Activity activity) {
                    for (PermissionBeen permissionBeen : needRequest.values()) {
                        permissionBeen.callSuccess();
                    }
                    if (callback != null)
                        callback.action(true);
                }

                @Override
                public void rejectPermissions(Activity activity, List<String> rejectPermission) {
                    for (String reject : rejectPermission) {
                        // Removing denied entries leaves only granted ones for the loop below; for
                        // pending A and B with A denied, A gets reject and B gets success.
                        PermissionBeen permissionBeen = needRequest.remove(reject);
                        if (permissionBeen != null)
                            permissionBeen.callReject();
                    }

                    for (PermissionBeen permissionBeen : needRequest.values()) {
                        if (permissionBeen != null)
                            permissionBeen.callSuccess();
                    }
                    // True is passed even when some permissions were denied, so per-permission
                    // outcomes reach callers only through the beans.
                    if (callback != null)
                        callback.action(true);
                }
            });
        } else {
            if (callback != null)
                callback.action(true);
        }
    }

    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.handleResult(activity, requestCode, permissions, grantResults);
    }
}
