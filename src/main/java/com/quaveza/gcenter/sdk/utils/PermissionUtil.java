/*
 * Wraps runtime permission requests so callers get a single granted-or-rejected callback.
 * requestPermissions tags each request with a rolling id and reports success at once when running
 * below Android M or when every permission is already held. Otherwise it stores the request in a
 * static map, then either lets the dialog listener take over or sends the system request itself.
 * The hosting activity must forward onRequestPermissionsResult to handleResult, which removes the
 * request by id and reports either success or the list of rejected permissions. The map and the id
 * counter are static, shared by all callers, and an entry stays until a matching result arrives.
 */
package com.quaveza.gcenter.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于动态申请权限的帮助类，使用方是
 * 1 在 Activity 的 onRequestPermissionsResult 方法中加入 PermissionUtil.handleResult()
 * 2 使用的地方调用 PermissionUtil.requestPermissions
 */
public final class PermissionUtil {

    public static void setPermissionDialogListener(OnPermissionDialogListener listener) {
        PermissionUtil.sPermissionDialogListener = listener;
    }
    /**
     * Single global hook: setting it replaces any earlier listener, and null makes requests go
     * straight to the system.
     */
    private static OnPermissionDialogListener sPermissionDialogListener;

    @SuppressLint("UseSparseArrays")
    private static final Map<Integer, Request> REQUEST_MAP = new HashMap<>();

    /**
     * Last id handed out; it starts at 1, so the first id issued is 2.
     */
    private static int requestId = 1;

    private PermissionUtil() {
    }

    /**
     * 判断是否有相关权限
     * @param activity 上下文
     * @param permissions 权限
     * @return true 为有 permission, false 则不是
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        // Starts true, so an empty array, or any device below M, counts as holding every
        // permission.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String one : permissions) {
                // Checks every permission without stopping at the first denial; the result is true
                // only if all are granted.
                hasPermission = (activity.checkSelfPermission(one) == PackageManager.PERMISSION_GRANTED) && hasPermission;
            }
        }
        return hasPermission;
    }

    /**
     * 申请权限
     * @param activity 上下文
     * @param permissionsNeeded 需要申请的申请
     * @param listener 申请结果回调
     */
    public static void requestPermissions(final Activity activity
            , final String[] permissionsNeeded
            , OnPermissionListener listener) {
        // An id is consumed even when one of the checks below drops the request.
        Request request = new Request(activity, genRequestId(), permissionsNeeded, listener);
        OnPermissionListener permissionListener = request.getPermissionListener();
        // Without a listener or a permission array nothing is stored and no callback fires.
        if (permissionListener == null) {
            return;
        }
        if (request.getPermissionsNeeded() == null) {
            return;
        }
        // Below M, permissions are granted at install time, so success is reported immediately.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionListener.gotPermissions(activity);
            return;
        }

        if (!hasPermissions(activity, request.getPermissionsNeeded())) {
            // The request is stored before the hook runs, so a later request.send() from the hook
            // still gets its result matched in handleResult.
            REQUEST_MAP.put(request.getRequestId(), request);
            boolean showDialog = false;
            if (sPermissionDialogListener != null){
                // If the hook returns true, nothing is sent here, and the request waits in the map
                // until someone calls send() and a result arrives.
                showDialog = sPermissionDialogListener.showDialog(activity, request);
            }
            if (!showDialog){
                request.send();
            }
        } else {
            permissionListener.gotPermissions(activity);
        }
    }

    /**
     * 处理权限申请的结果，调用方可以在继承自 {@link Activity} 的 onRequestPermissionsResult 中加入此方法
     * @param activity 上下文
     * @param requestCode requestId
     * @param permissions 需要的权限
     * @param grantResults 授权结果
     */
    public static void handleResult(Activity activity
            , int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Codes not in the map, such as those from the activity's other requests, are ignored.
        if (REQUEST_MAP.containsKey(requestCode)) {
            Request request = REQUEST_MAP.get(requestCode);
            // The entry is removed before the callbacks run, so each request is answered at most
            // once.
            REQUEST_MAP.remove(requestCode);
            if (request.getPermissionListener() != null) {
                List<String> rejectPermissions = new ArrayList<>();
                boolean isGot = true;
                for (int i = 0; i < permissions.length; ++i) {
                    // With permissions {A, B} and results {GRANTED, DENIED}, isGot ends false and
                    // only B is listed as rejected.
                    isGot = (grantResults[i] == PackageManager.PERMISSION_GRANTED) && isGot;
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        rejectPermissions.add(permissions[i]);
                    }
                }
                if (isGot) {
                    request.getPermissionListener().gotPermissions(activity);
                } else {
                    request.getPermissionListener().rejectPermissions(activity, rejectPermissions);
                }
            }
        }
    }

    /**
     * 生成请求 id
     * @return 1 到 1000 之间循环的 int
     */
    private static int genRequestId() {
        // Increments, then wraps after 1000: the first cycle yields 2 to 1000, and later cycles
        // yield 1 to 1000.
        ++requestId;
        if (requestId > 1000) {
            requestId = 1;
        }
        return requestId;
    }

    /**
     * 用于包装申请权限行为的类
     */
    public static class Request {
        private Activity activity;
        private int requestId;
        private String[] permissionsNeeded;
        private OnPermissionListener permissionListener;

        private Request(Activity activity
                , int requestId
                , String[] permissionsNeeded
                , OnPermissionListener permissionListener) {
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

        public void send(){
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only M and above can request. Exceptions from the call are dropped, in which
                    // case no callback follows and the request stays in the map.
                    getActivity().requestPermissions(getPermissionsNeeded(), getRequestId());
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 用于回调申请权限结果的接口
     */
    public interface OnPermissionListener {
        /**
         * 申请权限失败后的回调
         * @param activity 上下文
         * @param rejectPermissions 申请失败的权限列表
         */
        void rejectPermissions(Activity activity, List<String> rejectPermissions);

        /**
         * 申请权限成功的时候回调这个接口
         * @param activity 上下文
         */
        void gotPermissions(Activity activity);
    }

    /**
     * 内部会在申请权限前回调这个方法,如果方法返回true,内部不会执行权限请求!
     */
    public interface OnPermissionDialogListener{
        /**
         * Return true to take over the request, for example to show an explanation first, then
         * call request.send() to continue.
         */
        boolean showDialog(Activity activity, Request request);
    }
}
