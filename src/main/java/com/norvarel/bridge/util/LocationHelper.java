/*
 * Reports the device position to a single static ActionCallback as an ApiResponse.PositionInfo.
 * locate checks the fine or coarse location permission; with either it picks the most accurate
 * last-known fix from all providers and reports coordinates or error -1, and without both it
 * requests them with code 1001. The Activity must forward the permission result to
 * onPermissionResult, which calls locate again on a grant or reports error -2. setCallback must
 * run before either method, since both call the callback without a null check.
 */
package com.norvarel.bridge.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.norvarel.bridge.base.model.ApiResponse;
import com.norvarel.framework.core.callback.ActionCallback;

import java.util.List;

public class LocationHelper {

    /**
     * Shared by all calls; a later setCallback call changes where every later result goes.
     */
    private static ActionCallback<ApiResponse.PositionInfo> callback;

    public static void locate(Activity activity) {
        ApiResponse.PositionInfo result = new ApiResponse.PositionInfo();
        if (PermissionUtil2.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) || PermissionUtil2
                .hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Only cached fixes are consulted, so a device with no recent fix on any provider gets
            // error -1 rather than a fresh lookup.
            Location location = findBestLocation(activity);
            if (location == null) {
                result.errorInfo = new ApiResponse.ErrorInfo();
                result.errorInfo.errorCode = -1;
                result.errorInfo.errorMsg = "获取位置信息失败";
                callback.action(result);
                return;
            }

            result.coordInfo = new ApiResponse.CoordInfo();
            result.coordInfo.lat = String.valueOf(location.getLatitude());
            result.coordInfo.lon = String.valueOf(location.getLongitude());
            result.coordInfo.speed = String.valueOf(location.getSpeed());
            result.coordInfo.accuracy = String.valueOf(location.getAccuracy());
            result.coordInfo.altitudeAccuracy = String.valueOf(location.getAccuracy());
            // The timestamp is the time of reporting, not the fix time held by the Location.
            result.timestamp = System.currentTimeMillis();
            callback.action(result);
        } else {
            // Nothing reaches the callback on this path until onPermissionResult is called with
            // code 1001.
            PermissionUtil2.requestPermissions(activity, 1001, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            });
        }
    }

    public static void setCallback(ActionCallback callback) {
        LocationHelper.callback = callback;
    }

    private static Location findBestLocation(Context context) {
        // 获取位置管理服务
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));

        // 在所有位置提供器的最后已知位置中选取精度最高的
        List<String> matchingProviders = locationManager.getAllProviders();
        Location bestLocation = null;
        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null) {
                bestLocation = location;
                continue;
            }
            // A smaller accuracy value means a tighter radius: a 12 m GPS fix beats a 30 m network
            // fix, and on a tie the provider listed first is kept.
            if (location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    public static void onPermissionResult(Activity host, int requestCode,
            String[] permissions,
            int[] grantResults) {
        ApiResponse.PositionInfo result = new ApiResponse.PositionInfo();
        // Other request codes are ignored, so no result is reported for them.
        if (requestCode == 1001) {
            // Either the fine or the coarse location grant is accepted. If neither is granted,
            // errorCode -2 is reported.
            if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                locate(host);
            } else {
                Toast.makeText(host, "没有定位权限", Toast.LENGTH_SHORT).show();
                result.errorInfo = new ApiResponse.ErrorInfo();
                result.errorInfo.errorCode = -2;
                result.errorInfo.errorMsg = "没有定位权限";
                callback.action(result);
            }
        }
    }
}
