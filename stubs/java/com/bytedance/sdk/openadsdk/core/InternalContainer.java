// Stand-in for the CSJ ad SDK's internal holder (outside code): the app context (set by
// TTAdSdk.init), the request and the settings.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.c.AdEvent;
import com.bytedance.sdk.openadsdk.core.i.TTSdkSettings;

public class InternalContainer {
    private static Context context;
    private static NetApi netApi = new NetApi();
    private static final TTSdkSettings settings = new TTSdkSettings();

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static NetApi getNetApi() {
        return netApi;
    }

    /** Replaces the request (tests). */
    public static void setNetApi(NetApi api) {
        netApi = api;
    }

    public static TTSdkSettings getSettings() {
        return settings;
    }

    public static TTSdkSettings getSdkSettings() {
        return settings;
    }

    public static o<AdEvent> f() {
        return netApi;
    }
}
