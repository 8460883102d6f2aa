/*
 * Immutable description of one child image in a composite share picture. Its address, position,
 * size and centring flag are fixed in the constructor and exposed through getters only.
 */
package com.quaveza.gcenter.sdk.share;

/**
 * 组合分享图中的一张子图：地址与在背景上的位置、尺寸
 */
public class GCChildPic {

    private String picUrl;
    private int x;
    private int y;
    private int w;
    private int h;
    private boolean isCenter;

    /**
     * No argument is checked: a null url or a zero size is kept as given.
     */
    public GCChildPic(String picUrl, int x, int y, int w, int h, boolean isCenter) {
        this.picUrl = picUrl;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.isCenter = isCenter;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public boolean isCenter() {
        return isCenter;
    }
}
