// Stand-in for the CSJ ad SDK's web view (outside code): a plain WebView.
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SSWebView extends WebView {
    public SSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
