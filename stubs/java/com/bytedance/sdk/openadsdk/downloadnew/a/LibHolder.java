// Stand-in for the CSJ ad SDK's download library holder (outside code): a downloader that fetches
// a url into the app's cache on a thread of its own; a finished download is handed to the
// exit-install manager.
package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.content.Context;

import com.ss.android.downloadlib.core.exit.ExitInstallManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LibHolder {
    private static final Downloader DOWNLOADER = new Downloader();

    public static Downloader getDownloader() {
        return DOWNLOADER;
    }

    public static class Downloader {
        /** States by url: 1 running, 2 paused, 3 finished, -1 failed. */
        private final Map<String, Integer> states = new ConcurrentHashMap<>();

        public String getSdkVersion() {
            return "1.0.0";
        }

        public int getState(String url) {
            Integer state = states.get(url);
            return state == null ? 0 : state;
        }

        public void setPaused(String url, boolean paused) {
            if (states.containsKey(url) && getState(url) != 3) {
                states.put(url, paused ? 2 : 1);
            }
        }

        public void start(final Context context, final String url, final String name) {
            int state = getState(url);
            if (state == 1 || state == 3) {
                return;
            }
            states.put(url, 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(context.getCacheDir(), name == null ? Integer.toHexString(url.hashCode()) : name);
                    try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        states.put(url, 3);
                        ExitInstallManager.getInstance().onDownloadFinished(file.getPath());
                    } catch (Exception ex) {
                        states.put(url, -1);
                    }
                }
            }, "tt-download").start();
        }
    }
}
