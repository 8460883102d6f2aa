/*
 * Checks the location request that GCenterSDK passes to the game. The location client's result is
 * fixed through a system property before each test and cleared after it. With the permission
 * granted, the game's callback gets one fix, and the city is kept in the bundle built for ad
 * requests. Without any location permission, the game gets failure code 0.
 */
package com.quaveza.gcenter.base.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.quaveza.gcenter.sdk.GCenterSDK;
import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCFunLocationProxyTest {

    private final List<GCGpsEntity> fixes = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // The comma-separated fields are latitude, longitude, country, province, city, district
        // and street. The first test expects these to produce the address 浙江省杭州市西湖区文三路, which
        // joins province, city, district and street and leaves out the country.
        System.setProperty(AMapLocationClient.SETTING, "30.25,120.16,中国,浙江省,杭州市,西湖区,文三路");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cleared so that no later test sees this fix.
        System.clearProperty(AMapLocationClient.SETTING);
    }

    @Test
    public void deviceLocationReachesTheGameAndIsKeptForAdRequests() {
        // Only the fine permission is granted, and that is enough for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        requestLocation();

        assertEquals("[]", failures.toString());
        assertEquals(1, fixes.size());
        assertEquals(30.25, fixes.get(0).latitude, 1e-9);
        assertEquals(120.16, fixes.get(0).longitude, 1e-9);
        assertEquals("杭州市", fixes.get(0).city);
        assertEquals("浙江省杭州市西湖区文三路", fixes.get(0).address);
        // The city must still be present after the callback, so the proxy keeps the last fix
        // rather than handing it on and forgetting it.
        assertEquals("杭州市", GCFunLocationProxy.get().createExtraBundle().getString("key_location_city"));

        // one answer a request: no update follows 20 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(1, fixes.size());
    }

    @Test
    public void withoutTheLocationPermissionTheGameGetsTheFailure() {
        // Both the fine and the coarse permission are denied, so no permission route to a location
        // is left.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        requestLocation();

        assertEquals(0, fixes.size());
        // Each failure is recorded as the code followed by the message, so this assertion covers
        // code 0 and the message text together.
        assertEquals("[0 locate failed]", failures.toString());
    }

    private void requestLocation() {
        GCenterSDK.getInstance().requestLocation(activity, new ILocationCallback() {
            @Override
            public void success(GCGpsEntity gpsEntity) {
                fixes.add(gpsEntity);
            }

            @Override
            public void failure(int code, String msg) {
                failures.add(code + " " + msg);
            }
        });
        // Runs the main-looper tasks the request posted, so that the callbacks have fired before
        // the assertions.
        ShadowLooper.idleMainLooper();
    }
}
