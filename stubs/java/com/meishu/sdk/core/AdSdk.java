/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    private static Context context;
    private static String appId;
    private static int downloadMode;

    public static void init(Context context, String appId, boolean debug, boolean useAndroidQ) {
        AdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AdSdk.appId = appId;
    }

    public static void setDownloadMode(int mode) {
        downloadMode = mode;
    }

    public static String getAppId() {
        return appId;
    }
}
