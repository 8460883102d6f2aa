/*
 * Contract for a location module that reports a GCLocationModel through an IBase2CallBack.
 */
package com.quaveza.gcenter.base.location;

import android.content.Context;

import com.quaveza.gcenter.base.interfaces.IBase2CallBack;

/**
 * 定位模块接口
 */
public interface ILocationHelper {

    void locate(Context context, IBase2CallBack<GCLocationModel> callBack);
}
