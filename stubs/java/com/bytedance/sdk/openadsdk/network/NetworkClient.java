// Stand-in for the CSJ ad SDK's network client (outside code): an image loader that fetches
// images over HTTP on a thread of its own and keeps them in memory.
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import com.bytedance.sdk.openadsdk.network.image.ImageCallbackFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkClient {
    private static NetworkClient instance;
    private final ImageLoader imageLoader = new ImageLoader();

    public static synchronized NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class ImageLoader {
        private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

        public void loadImage(final String url, final ImageCallbackFactory.ImageCallback callback, int width, int height) {
            if (cache.containsKey(url)) {
                callback.onLoaded(url, cache.get(url));
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        cache.put(url, out.toByteArray());
                        callback.onLoaded(url, out.toByteArray());
                    } catch (Exception ex) {
                        android.util.Log.e("ImageLoader", "load failed: " + url);
                    }
                }
            }, "tt-image").start();
        }
    }
}
