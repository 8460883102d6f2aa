/*
 * Location outcome: success passes a GCGpsEntity, failure a code and a message.
 */
package com.quaveza.gcenter.sdk.interfaces;

import com.quaveza.gcenter.sdk.entities.GCGpsEntity;

/**
 * 定位结果：code 1 为不支持定位，0 为定位失败
 */
public interface ILocationCallback {

    void success(GCGpsEntity gpsEntity);

    void failure(int code, String msg);
}
