// Stand-in for the CSJ ad SDK's video controller base (outside code): full screen.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public abstract class a {
    protected e fullScreenListener;

    /** Leaves full screen. */
    public void e(Object view, Object extra) {
        if (fullScreenListener != null) {
            fullScreenListener.a(false);
        }
    }
}
