/*
 * Describes one share image, whose shape is chosen by the constructor used. The customize shape
 * holds a supplied or file-decoded bitmap, and the image shape holds a plain background. The
 * qrcode shape holds a background with QR content at a given position and size, and the compose
 * shape holds a background with child pictures. Each constructor sets type and only the fields its
 * shape uses, leaving the rest null or 0, so readers should branch on getType() before trusting
 * the other getters. Fields are private with getters only; the children list is kept as the
 * reference passed in.
 */
package com.quaveza.gcenter.sdk.share;

import android.graphics.Bitmap;

import com.quaveza.gcenter.base.utils.GCBitmapUtils;

import java.io.File;
import java.util.List;

/**
 * 分享图片相关的信息记录类
 */
public class GCPic {

    /** 子图片 */
    public static final String PIC_TYPE_IMAGE = "image";
    /** 二维码子图片 */
    public static final String PIC_TYPE_QR_CODE = "qrcode";
    /** 水印子图片 */
    public static final String PIC_TYPE_WATERMARK = "watermark";
    /** 自定义子图片 */
    public static final String PIC_TYPE_CUSTOMIZE = "customize";
    /** 组合图片 */
    public static final String PIC_TYPE_COMPOSE = "compose";

    // 普通main
    private String type;
    // 带二维码main
    private int qrX;
    private int qrY;
    private int qrSize;
    private String qrContent;
    // 组合main
    private List<GCChildPic> childrenPics;
    // 共用main
    private String background;
    private Bitmap bitmap;

    /**
     * Private so every instance goes through a constructor that sets type.
     */
    private GCPic() {
    }

    /**
     * 自定义组合图片
     * @param bitmap bitmap
     */
    public GCPic(Bitmap bitmap) {
        this.type = PIC_TYPE_CUSTOMIZE;
        this.bitmap = bitmap;
    }

    /**
     * 自定义组合图片
     * @param file filed
     */
    public GCPic(File file) {
        this.type = PIC_TYPE_CUSTOMIZE;
        // The file is decoded once here, so the stored bitmap does not follow later changes to the
        // file.
        this.bitmap = GCBitmapUtils.decodeFile(file);
    }

    /**
     * 单独图片
     * @param bg 背景图片
     */
    public GCPic(String bg) {
        this.type = PIC_TYPE_IMAGE;
        this.background = bg;
    }

    /**
     * 单独二维码
     * @param bg 背景图片
     * @param qrCodeContent 二维码内容
     * @param qrCodeX 二维码X位置
     * @param qrCodeY 二维码Y位置
     * @param qrCodeSize 二维码尺寸
     */
    public GCPic(String bg, String qrCodeContent, int qrCodeX, int qrCodeY, int qrCodeSize) {
        this.type = PIC_TYPE_QR_CODE;
        this.background = bg;
        this.qrContent = qrCodeContent;
        this.qrX = qrCodeX;
        this.qrY = qrCodeY;
        this.qrSize = qrCodeSize;
    }

    /**
     * 组合图片
     * @param bg 背景图片
     * @param childrenPics 子图片
     */
    public GCPic(String bg, List<GCChildPic> childrenPics) {
        this.type = PIC_TYPE_COMPOSE;
        this.background = bg;
        this.childrenPics = childrenPics;
    }

    public String getType() { return this.type; }

    public int getQrX() {
        return qrX;
    }

    public int getQrY() {
        return qrY;
    }

    public int getQrSize() {
        return qrSize;
    }

    public String getQrContent() {
        return qrContent;
    }

    public List<GCChildPic> getChildrenPics() {
        return childrenPics;
    }

    public String getBackground() {
        return background;
    }

    public Bitmap getBitmap() { return bitmap; }
}
