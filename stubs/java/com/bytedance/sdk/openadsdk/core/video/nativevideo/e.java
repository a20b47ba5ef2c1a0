// Stand-in for the CSJ ad SDK's full-screen listener (outside code).
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public interface e {
    void a(boolean isFullScreen);
}
