/*
 * Keeps a process-wide cache of downloaded images under the app's cache directory. goDownloadImage
 * starts a background download when no file exists for the url. getCacheBitmap decodes the file
 * when it is present; otherwise it starts that download and returns null, so callers ask again
 * later. Each file is named from the url's hash code, and a download writes to a temporary file
 * first.
 */
package com.quatatec.enter.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images (the invite poster) into the app's cache in the background and hands them out
 * as bitmaps once there.
 */
public class ImageLoader {
    /**
     * Created once by getImageload; later calls return it whatever context they pass.
     */
    private static ImageLoader sInstance;
    private final File mDir;

    private ImageLoader(Context context) {
        // Uses the application context's cache directory, so the singleton holds no activity.
        mDir = new File(context.getApplicationContext().getCacheDir(), "imageload");
    }

    public static synchronized ImageLoader getImageload(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context);
        }
        return sInstance;
    }

    private File cacheFile(String url) {
        // The name is the url's hash code in hex; for example, a hash of -1 gives "ffffffff".
        return new File(mDir, Integer.toHexString(url.hashCode()));
    }

    /** Starts downloading the image unless it is cached already. */
    public void goDownloadImage(final String url) {
        if (TextUtils.isEmpty(url) || cacheFile(url).exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "ImageLoader").start();
    }

    private void download(String url) {
        File tmp = new File(mDir, cacheFile(url).getName() + ".tmp");
        try {
            mDir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 leaves no file, so a later call downloads again.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            conn.disconnect();
            // The file gets its final name only once it is complete, so getCacheBitmap never
            // decodes a half-written image.
            tmp.renameTo(cacheFile(url));
        } catch (Exception e) {
            // Removes any partial temporary file, so the image stays uncached.
            tmp.delete();
        }
    }

    /** The cached image of the url; null (and a download started) when it is not cached yet. */
    public Bitmap getCacheBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(url);
        if (!file.exists()) {
            goDownloadImage(url);
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // Returns null when the file's bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
