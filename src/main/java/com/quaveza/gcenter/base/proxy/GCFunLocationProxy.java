/*
 * Keeps the device's last known location for the SDK in a lazily created singleton. The
 * constructor loads a location helper by reflection and restores the last saved fix from
 * preferences. locate() asks the helper for a fresh fix, passes it to the caller, and persists it
 * with a timestamp. createExtraBundle() packs the cached fix, the channel and a risk flag into a
 * Bundle. The cache lives both in memory fields and under four preference keys, which saveLoc
 * writes and the constructor reads.
 */
package com.quaveza.gcenter.base.proxy;

import android.content.Context;
import android.os.Bundle;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ApkInstaller;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.location.GCLocationModel;
import com.quaveza.gcenter.base.location.ILocationHelper;
import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;

public class GCFunLocationProxy {

    /**
     * Null when the helper class cannot be loaded; locate() then fails at once with code 1.
     */
    private ILocationHelper locationHelper;
    /**
     * Epoch millis when the last fix was saved; 0 if none has been stored.
     */
    private long locTime = 0;
    /**
     * The constructor assigns this on both paths, either restored or built from defaults, so
     * createExtraBundle can read it before any locate call.
     */
    private GCLocationModel locationModel = null;

    private GCFunLocationProxy() {
        try {
            // Any failure, including a missing class, leaves locationHelper null instead of
            // throwing.
            Class gcBaseHelper = Class.forName("com.quaveza.gcenter.location.GCLocationHelper");
            this.locationHelper = (ILocationHelper) gcBaseHelper.newInstance();
        } catch (Exception ex) {
            System.out.println("locate not support");
        }

        try {
            // The defaults mean a never-saved location reads as latitude 0, longitude 0, an empty
            // city and time 0.
            double lat = PreferenceUtil.getValue(App.getInstance(), "key_latitude", 0d);
            double lon = PreferenceUtil.getValue(App.getInstance(), "key_longitude", 0d);
            String city = PreferenceUtil.getString(App.getInstance(), "key_location_city", "");
            long time = PreferenceUtil.getLong(App.getInstance(), "key_location_time", 0L);
            locationModel = GCLocationModel.newBuilder()
                    .setLatitude(lat).setLongitude(lon).setCity(city).build();
            locTime = time;
        } catch (Exception e) {
            System.out.println("locate local read fail");
            locationModel = GCLocationModel.newBuilder().build();
        }
    }

    /**
     * Failure codes: 1 means no helper is available, 0 means the helper failed or returned null. A
     * null callback is allowed on every path.
     */
    public void locate(Context context, final ILocationCallback callback) {
        if (locationHelper == null) {
            if (callback != null) {
                callback.failure(1, "locate not support");
            }
            return;
        }
        locationHelper.locate(context, new IBase2CallBack<GCLocationModel>() {
            @Override
            public void success(int type, GCLocationModel data) {
                if (data != null) {
                    if (callback != null) {
                        callback.success(GCGpsEntity.create(data));
                    }
                    // The callback runs before saveLoc, so the caller sees the new fix before the
                    // cache and preferences change.
                    saveLoc(data);
                } else {
                    if (callback != null) {
                        callback.failure(0, "locate failed with null");
                    }
                }

            }

            @Override
            public void failure(int retry) {
                if (callback != null) {
                    callback.failure(0, "locate failed");
                }

            }
        });
    }

    /**
     * Reads only cached state and never triggers locate. The values may be old, and
     * key_location_time tells how old, or is 0 if never saved. The dtu_id entry carries the
     * install channel, and anti_spam_sdk_hit carries the stored key_check_risk int.
     */
    public Bundle createExtraBundle() {
        Bundle bundle = new Bundle();
        bundle.putDouble("key_latitude", locationModel.getLatitude());
        bundle.putDouble("key_longitude", locationModel.getLongitude());
        bundle.putString("key_location_city", locationModel.getCity());
        bundle.putLong("key_location_time", locTime);
        bundle.putString("dtu_id", ApkInstaller.getChannel(App.getInstance()));
        bundle.putInt("anti_spam_sdk_hit", PreferenceUtil.getInt(App.getInstance(), "key_check_risk"));
        return bundle;

    }

    private void saveLoc(GCLocationModel locationModel) {
        if (locationModel != null) {
            this.locationModel = locationModel;
            // The timestamp is taken at save time, not from the fix itself.
            this.locTime = System.currentTimeMillis();
            // These keys match the ones the constructor reads, so the fix survives a restart.
            PreferenceUtil.putValue(App.getInstance(), "key_latitude", Double.valueOf(locationModel.getLatitude()));
            PreferenceUtil.putValue(App.getInstance(), "key_longitude", Double.valueOf(locationModel.getLongitude()));
            PreferenceUtil.putString(App.getInstance(), "key_location_city", locationModel.getCity());
            PreferenceUtil.putLong(App.getInstance(),"key_location_time", locTime);
        }
    }


    /**
     * Holder idiom: Inner is initialized on the first get(), and JVM class initialization runs the
     * constructor exactly once, even with concurrent callers.
     */
    public static GCFunLocationProxy get() {
        return Inner.instance;
    }

    private static class Inner {
        private static GCFunLocationProxy instance = new GCFunLocationProxy();
    }
}
