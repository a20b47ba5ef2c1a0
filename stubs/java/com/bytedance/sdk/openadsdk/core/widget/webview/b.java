// Stand-in for the CSJ ad SDK's WebChromeClient (outside code): tells the page helper the page's
// title.
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.c.j;
import com.bytedance.sdk.openadsdk.core.w;

public class b extends WebChromeClient {
    private final w helper;

    public b(w helper, j bridge) {
        this.helper = helper;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (helper != null) {
            helper.title = title;
        }
    }
}
