/*
 * A single callback carrying an int code and a value; IAdManager's splash calls define their
 * codes.
 */
package com.quaveza.gcenter.base.interfaces;

/**
 * 单一结果回调：code 与数据
 */
public interface IBase1CallBack<T> {

    void onCallBack(int code, T data);
}
