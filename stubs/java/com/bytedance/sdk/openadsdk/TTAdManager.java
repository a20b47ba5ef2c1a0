/*
 * Stand-in for the CSJ (bytedance) ad SDK public type TTAdManager, which can't be had here: only the members
 * the project calls; ads load asynchronously from their code id and show plain placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    Context context;
    String appId;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new StubAds.Native(this);
    }

    public String getSDKVersion() {
        return "3.2.5.1";
    }

    /** The app id given to TTAdSdk.init, or null before it. */
    public String getAppId() {
        return appId;
    }
}
