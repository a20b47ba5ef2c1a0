/*
 * Stand-in for the CSJ (bytedance) ad SDK public type TTAdSdk, which can't be had here: only the members
 * the project calls; ads load asynchronously from their code id and show plain placeholders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    /** Initialises the SDK with its app id; ads load only after this. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        MANAGER.context = context.getApplicationContext();
        MANAGER.appId = config.getAppId();
        com.bytedance.sdk.openadsdk.core.InternalContainer.init(context);
        com.bytedance.embedapplog.AppLog.init(context, config.getAppId(), config.getAppName(), 60000);
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
