// Stand-in for the CSJ ad SDK's WebChromeClient (outside code) for a page with its helper and
// script bridge.
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.webkit.WebChromeClient;

import com.bytedance.sdk.openadsdk.c.j;
import com.bytedance.sdk.openadsdk.core.w;

public class b extends WebChromeClient {
    public b(w helper, j bridge) {
    }
}
