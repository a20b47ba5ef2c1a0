// Stand-in for the CSJ ad SDK's download manager for web pages' scripts (outside code).
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface JsDownloadManager extends DownloadManager {
    interface Listener {
        void onStatus(String url, int status);
    }

    void setListener(Listener listener);
}
