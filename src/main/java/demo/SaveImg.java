/*
 * Fetches an image over HTTP on a new thread, writes it into the public pictures folder, and posts
 * the outcome back to the main looper as code 0 with true, or code -1 with false.
 */
package demo;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.quaveza.gcenter.base.interfaces.IBase1CallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into the pictures folder and calls back on the main thread with true or false.
 */
public class SaveImg {

    public void downloadImg(final String url, final IBase1CallBack<Boolean> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(url);
                // The handler is bound to the main looper, so the callback runs on the UI thread
                // whatever thread did the download.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCallBack(saved ? 0 : -1, saved);
                    }
                });
            }
        }).start();
    }

    private boolean save(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only a 200 counts; any other status returns false before any file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            String name = Uri.parse(url).getLastPathSegment();
            // The name is the URL's last path segment, so .../a/b.png saves as b.png. A URL with
            // no path gives no segment and falls back to the current millis plus .jpg. An existing
            // file of that name is overwritten.
            File file = new File(dir, name == null || name.isEmpty() ? System.currentTimeMillis() + ".jpg" : name);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, and the loop copies in 8 KB chunks
                // until then.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, whether I/O or a bad URL, becomes false, and finally still
            // disconnects.
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
