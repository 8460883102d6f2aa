/*
 * Generic envelope that GBaseApi's calls parse into; T is the class each call passes.
 */
package com.quaveza.gcenter.base.api.base;

/**
 * 接口返回的外层结构：code 为 0 表示成功，data 为业务数据
 */
public class BasicResponse<T> {

    public int code;
    public String message;
    public T data;
}
