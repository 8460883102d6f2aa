/*
 * Wraps a location client behind ILocationHelper so each caller of locate gets one GCLocationModel
 * or one failure through its callback. locate builds the client on its first call, queues the
 * callback, then calls the client. The shared listener turns a result into a model with
 * Utils.transform and hands it to dispatchLocation. dispatchLocation reports to every queued
 * callback, empties the queue and calls the client's b(). The callback list is the state shared
 * between locate and the listener.
 */
package com.quaveza.gcenter.location;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quaveza.gcenter.base.interfaces.IBase2CallBack;
import com.quaveza.gcenter.base.location.GCLocationModel;
import com.quaveza.gcenter.base.location.ILocationHelper;
import com.quaveza.gcenter.location.utils.Utils;

import java.util.ArrayList;

/**
 * 描述: 高德定位sdk
 */
public class GCLocationHelper implements ILocationHelper{
    /**
     * Built on the first locate and reused afterwards, so the context passed to later calls is
     * ignored.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * Callbacks waiting for the next result. Each dispatch empties it, so a callback must be
     * registered again through locate to hear a later result.
     */
    private ArrayList<IBase2CallBack<GCLocationModel>> callBacks = new ArrayList<>();
    /**
     * The first result from the client is fanned out to all callbacks registered so far; then
     * they are let go and the client stops until the next locate.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result is reported as a failure, so waiting callbacks still get an answer and
            // the queue is still emptied.
            if (aMapLocation == null) {
                dispatchLocation(false, null);
                return;
            }
            // Only a zero from c() takes the success path. Any other value reports failure and
            // logs c() and d().
            if (aMapLocation.c() == 0) {
                GCLocationModel locationModel = Utils.transform(aMapLocation);
                dispatchLocation(true, locationModel);
            } else {
                dispatchLocation(false, null);
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + aMapLocation.c() + ", errInfo:"
                        + aMapLocation.d());
            }
        }
    };

    /**
     * 初始化
     */
    private void initLocation(Context context) {
        //初始化client
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        //设置定位回调监听
        mLocationClient.a(mLocationListener);
        // 初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        mLocationOption.a(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        mLocationOption.a(true);
        //设置是否允许模拟位置
        mLocationOption.e(true);
        // 设置是否优先返回GPS定位结果
        mLocationOption.b(true);
        // 设置定位间隔,单位毫秒
        mLocationOption.b(20 * 1000L);
        //给定位客户端对象设置定位参数
        mLocationClient.a(mLocationOption);
    }

    @Override
    public void locate(Context context, IBase2CallBack<GCLocationModel> callBack) {
        // initLocation binds the client to the application context, so the client does not hold
        // the Activity passed in.
        if (mLocationClient == null) {
            initLocation(context);
        }
        // Each callback hears one location or failure.
        addCallback(callBack);
        // Called on every locate, even when the same callback was already waiting.
        mLocationClient.a();
    }

    private void addCallback(IBase2CallBack<GCLocationModel> callback) {
        // contains compares with equals, so passing the same callback twice before a result
        // notifies it once.
        if (callBacks.contains(callback)) {
            return;
        }
        callBacks.add(callback);
    }

    /**
     * Success calls success(1, model) and failure calls failure(0) on each non-null callback. It
     * then clears the list and calls b(), even when no callback was waiting.
     */
    private void dispatchLocation(boolean locateSuccess, GCLocationModel model) {
        for (IBase2CallBack<GCLocationModel> callback : callBacks) {
            if (callback == null) {
                continue;
            }
            if (locateSuccess) {
                callback.success(1, model);
            } else {
                callback.failure(0);
            }
        }
        callBacks.clear();
        mLocationClient.b();
    }
}
