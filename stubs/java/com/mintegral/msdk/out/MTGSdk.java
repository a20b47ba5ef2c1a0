/* Stand-in for the Mintegral ad SDK (com.mintegral.msdk), which can't be had here: only the members the project calls. */
package com.mintegral.msdk.out;

import android.content.Context;

/** The SDK's start with the app's id. */
public class MTGSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        MTGSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
