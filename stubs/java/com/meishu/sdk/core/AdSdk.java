/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    private static String appId;

    public static void init(Context context, String appId, boolean debug, boolean useAndroidQ) {
        AdSdk.appId = appId;
    }

    public static void setDownloadMode(int mode) {
    }

    public static String getAppId() {
        return appId;
    }
}
