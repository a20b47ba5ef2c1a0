// Stand-in for the CSJ ad SDK's web helper (outside code): the user agent for its pages.
package com.bytedance.sdk.openadsdk.utils;

import android.webkit.WebView;

public class JsBridgeUtils {
    public static String a(WebView webView, int sdkVersion) {
        return webView.getSettings().getUserAgentString() + " ad_sdk/" + sdkVersion;
    }
}
