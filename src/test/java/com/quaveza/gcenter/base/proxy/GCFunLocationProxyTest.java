package com.quaveza.gcenter.base.proxy;

import static org.junit.Assert.assertEquals;

import com.amap.api.location.AMapLocationClient;
import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GCFunLocationProxyTest {

    @After
    public void tearDown() {
        System.clearProperty(AMapLocationClient.SETTING);
    }

    @Test
    public void deviceLocationReachesTheGameAndIsKeptForAdRequests() {
        System.setProperty(AMapLocationClient.SETTING, "30.25,120.16,中国,浙江省,杭州市,西湖区,文三路");
        List<GCGpsEntity> fixes = new ArrayList<>();
        GCFunLocationProxy.get().locate(RuntimeEnvironment.getApplication(), new ILocationCallback() {
            @Override
            public void success(GCGpsEntity gpsEntity) {
                fixes.add(gpsEntity);
            }

            @Override
            public void failure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(1, fixes.size());
        assertEquals(30.25, fixes.get(0).latitude, 1e-9);
        assertEquals(120.16, fixes.get(0).longitude, 1e-9);
        assertEquals("杭州市", fixes.get(0).city);
        assertEquals("浙江省杭州市西湖区文三路", fixes.get(0).address);
        assertEquals("杭州市", GCFunLocationProxy.get().createExtraBundle().getString("key_location_city"));
    }
}
