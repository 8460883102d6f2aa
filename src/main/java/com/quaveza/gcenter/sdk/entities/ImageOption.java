package com.quaveza.gcenter.sdk.entities;

/**
 * 头像设置的功能
 */
public class ImageOption {

    /**
     * 是否开启圆角
     */
    public boolean isRoundRadius = false;

    /**
     * 设置圆角弧度
     */
    public int roundRadius = 0;


    /**
     * 设置圆形头像
     */
    public boolean isCircle = false;

}
