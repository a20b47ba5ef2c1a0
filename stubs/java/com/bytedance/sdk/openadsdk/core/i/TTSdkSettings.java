// Stand-in for the CSJ ad SDK's settings (outside code): every slot type on, with video preload.
package com.bytedance.sdk.openadsdk.core.i;

public class TTSdkSettings {
    public boolean isExitInstallEnabled() {
        return true;
    }

    public boolean isSlotEnabled(String slotType) {
        return true;
    }

    public boolean isVideoPreloadEnabled(String slotType) {
        return true;
    }
}
