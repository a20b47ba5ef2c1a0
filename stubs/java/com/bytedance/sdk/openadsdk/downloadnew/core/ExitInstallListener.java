// Stand-in for the CSJ ad SDK's exit-install callback (outside code).
package com.bytedance.sdk.openadsdk.downloadnew.core;

public interface ExitInstallListener {
    void onExitInstall();
}
