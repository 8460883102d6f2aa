/*
 * Small file-system helpers: extracting a zip with a path check, deleting recursively, and reading
 * a text file whole.
 */
package com.norvarel.framework.core.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: unzip, delete, read as text.
 */
public class FileUtil {

    /**
     * Unpacks the zip at zipPath into destDir; false on any failure or on an entry that would
     * land outside destDir.
     */
    public static boolean unZip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The trailing separator keeps a sibling such as /data/app-x from passing as a path
            // inside /data/app.
            String root = dest.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // Canonical paths resolve ".." and links, so an entry named ../x is caught. Files
                // written before the bad entry stay on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Entries may arrive without entries for their folders, so parent folders are
                // created first.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one file.
                    while ((n = in.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with its contents when deleteDir is set (else only the
     * folder's contents).
     */
    public static void deleteFile(String path, boolean deleteDir) {
        File file = new File(path);
        // listFiles gives null for a plain file or a missing path, which then falls through to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Subfolders are always removed completely, whatever deleteDir says.
                deleteFile(child.getAbsolutePath(), true);
            }
            // An empty folder yields an empty array, not null, so it too is kept when deleteDir is
            // false.
            if (!deleteDir) {
                return;
            }
        }
        file.delete();
    }

    /**
     * The file's lines joined by line feeds, without a final one; null when it cannot be read.
     */
    public static String readFile(String path) {
        // FileReader uses the platform charset, which is UTF-8 on Android.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // The separator goes in only once text exists, so leading blank lines vanish:
                // "\n\nab" reads as "ab".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
