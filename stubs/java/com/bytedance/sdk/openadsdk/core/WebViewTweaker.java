// Stand-in for the CSJ ad SDK's web view teardown (outside code).
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewTweaker {
    /** Takes the view out of its parent. */
    public static void a(Context context, WebView webView) {
        if (webView != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    /** Stops and frees the view. */
    public static void a(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }
}
