/*
 * Guards BitmapFactory.decodeFile with null and existence checks on the File.
 */
package com.quaveza.gcenter.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class GCBitmapUtils {

    /**
     * 文件为空、不存在或无法解码时返回 null
     */
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
