// Stand-in for the CSJ ad SDK's web view setup (outside code): scripts, storage, windows, zoom.
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class a {
    private boolean multipleWindows;
    private boolean zoom;

    public static a a(Context context) {
        return new a();
    }

    public a a(boolean supportMultipleWindows) {
        this.multipleWindows = supportMultipleWindows;
        return this;
    }

    public a b(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public void a(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(multipleWindows);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
    }
}
