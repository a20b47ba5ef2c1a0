// Stand-in for the download library's exit-install manager (outside code): when the user leaves
// with a finished download not yet installed, it says so once through the callback.
package com.ss.android.downloadlib.core.exit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ExitInstallManager {
    private static final ExitInstallManager INSTANCE = new ExitInstallManager();
    private final List<String> finished = new ArrayList<>();

    public interface ExitInstallCallback {
        void onExitInstall();
    }

    public static ExitInstallManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onDownloadFinished(String path) {
        finished.add(path);
    }

    /** True when a finished download waits to be installed; the callback is then told. */
    public boolean handleExitInstall(Context context, boolean force, ExitInstallCallback callback) {
        synchronized (this) {
            if (finished.isEmpty()) {
                return false;
            }
            finished.remove(0);
        }
        callback.onExitInstall();
        return true;
    }
}
