// Stand-in for the CSJ ad SDK's page script bridge (outside code): follows the page's life.
package com.bytedance.sdk.openadsdk.c;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class j {
    private WebView webView;

    public j(Context context, MaterialMeta meta, WebView webView) {
        this.webView = webView;
    }

    public j a(boolean landingPage) {
        return this;
    }

    public void a() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void b() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void c() {
        webView = null;
    }
}
