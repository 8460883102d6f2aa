/*
 * Deletes a file or a directory tree from the bottom up, and returns false if any delete call
 * fails or anything throws.
 */
package com.norvarel.open.webcache.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteRecursively(String filePath) {
        boolean result = true;
        try {
            File file = new File(filePath);
            if (!file.isDirectory()) {
                result &= file.delete();
            } else {
                if (file.listFiles() != null) {
                    for (File f : file.listFiles()) {
                        // Children go first because File.delete fails on a non-empty directory;
                        // the &= keeps going after a failure but remembers it.
                        result &= deleteRecursively(f.getAbsolutePath());
                    }
                    result &= file.delete();
                }
            }

        } catch (Throwable e) {
            result = false;
        }
        return result;
    }
}
