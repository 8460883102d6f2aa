/*
 * Wraps Android runtime permission requests and matches their asynchronous results back to
 * listeners. requestPermissions tags each request with a cycling id. When some permission is
 * missing, it stores the request in a static map, then either a registered dialog listener takes
 * over or the system prompt is sent. handleResult uses the result's request code to take the
 * stored request out of the map, then calls its listener with success or with the denied list.
 * Below Android M every check counts as granted and listeners succeed immediately.
 */
package com.quaveza.gcenter.base.utils.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public interface OnPermissionListener {
        void gotPermissions(final Activity activity);

        void rejectPermissions(final Activity activity, final List<String> rejectPermission);
    }

    public interface OnPermissionDialogListener {
        // returning true means the listener takes over and the request is not sent here
        boolean showDialog(final Activity activity, final Request request);
    }

    /**
     * The request id doubles as the requestCode that the system echoes back, which is how
     * handleResult finds this request.
     */
    public static class Request {
        private Activity activity;
        private int requestId;
        private String[] permissionsNeeded;
        private OnPermissionListener permissionListener;

        private Request(final Activity activity, final int requestId,
                        final String[] permissionsNeeded,
                        final OnPermissionListener permissionListener) {
            this.activity = activity;
            this.requestId = requestId;
            this.permissionsNeeded = permissionsNeeded;
            this.permissionListener = permissionListener;
        }

        public Activity getActivity() {
            return activity;
        }

        private String[] getPermissionsNeeded() {
            return permissionsNeeded;
        }

        private int getRequestId() {
            return requestId;
        }

        private OnPermissionListener getPermissionListener() {
            return permissionListener;
        }

        void send() {
            try {
                // Below M nothing is sent, and any exception from the system call is caught and
                // dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getActivity().requestPermissions(
                            getPermissionsNeeded(),
                            getRequestId());
                }
            } catch (Exception e) {
            }
        }
    }

    // request ids cycle through 1..1000
    private static int requestId = 1;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Request> REQUEST_MAP = new HashMap<>();

    private static OnPermissionDialogListener sPermissionDialogListener;

    public static void setPermissionDialogListener(OnPermissionDialogListener listener) {
        sPermissionDialogListener = listener;
    }

    /**
     * Result is true only when every permission is granted; an empty array, or any API level below
     * M, gives true without checking.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        boolean all = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (final String permission : permissions) {
                all &= (activity.checkSelfPermission(permission) ==
                        PackageManager.PERMISSION_GRANTED);
            }
        }
        return all;
    }

    static void requestPermissions(final Activity activity,
                                   final String[] permissionsNeeded,
                                   final OnPermissionListener permissionListener) {
        final Request request = new Request(activity, genRequestId(),
                permissionsNeeded, permissionListener);
        // An id has already been drawn when these early returns happen, and the listener is then
        // never called.
        if (request.getPermissionListener() == null) {
            return;
        }
        if (request.getPermissionsNeeded() == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            request.getPermissionListener().gotPermissions(activity);
        } else {
            // When everything is already held, gotPermissions runs synchronously, before this
            // method returns.
            if (!hasPermissions(activity, request.getPermissionsNeeded())) {
                REQUEST_MAP.put(request.getRequestId(), request);
                // A dialog listener returning true keeps the request pending in the map and takes
                // over sending it.
                if (!(sPermissionDialogListener != null &&
                        sPermissionDialogListener.showDialog(activity, request))) {
                    request.send();
                }
            } else {
                request.getPermissionListener().gotPermissions(activity);
            }
        }
    }

    static void handleResult(Activity activity, int requestCode,
                             String permissions[], int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Codes not in the map, whether from other callers or already handled, are ignored.
        if (REQUEST_MAP.containsKey(requestCode)) {
            final Request request = REQUEST_MAP.get(requestCode);
            REQUEST_MAP.remove(requestCode);
            if (request.getPermissionListener() != null) {
                List<String> deniedPermissions = new ArrayList<>();
                // An empty grantResults starts allGranted as false, and the denied list is seeded
                // with every permission of the stored request.
                boolean allGranted = grantResults.length > 0;
                if (!allGranted) {
                    deniedPermissions.addAll(Arrays.asList(request.getPermissionsNeeded()));
                }
                // Assumes grantResults is at least as long as permissions; a shorter array throws.
                // An empty result means the prompt was interrupted and counts as rejected.
                for (int i = 0; i < permissions.length; i++) {
                    allGranted &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                if (allGranted) {
                    request.getPermissionListener().gotPermissions(activity);
                } else {
                    // For permissions A and B with results granted and denied, allGranted ends
                    // false and the listener receives just B.
                    request.getPermissionListener().rejectPermissions(activity, deniedPermissions);
                }
            }
        }
    }

    /**
     * Increments before returning, so the first id is 2 and the id after 1000 wraps to 1; a
     * request still pending 1000 ids later has its map entry overwritten.
     */
    private static int genRequestId() {
        requestId++;
        if (requestId > 1000) {
            requestId = 1;
        }
        return requestId;
    }
}
