/*
 * Plain data for one shared picture, with public fields filled by the caller; each pos array holds
 * the numbers the doc comments list, in that order.
 */
package com.norvarel.qu.open.share.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A picture to share: a background with a QR code (url at pos x, y, size) and child images.
 */
public class Pic {
    public String background;
    public String type;
    public int[] pos;
    public String url;
    /**
     * QShareApi.wxObject sends the first picture whose bitmap is non-null.
     */
    public Bitmap bitmap;
    public List<PicItem> image;

    /** A child image at pos x, y, width, height. */
    public static class PicItem {
        public String url;
        public int[] pos;
        public boolean isCenter;
    }
}
