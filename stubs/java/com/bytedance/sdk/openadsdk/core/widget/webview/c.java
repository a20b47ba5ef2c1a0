// Stand-in for the CSJ ad SDK's WebViewClient (outside code): http pages load in the view, other
// schemes go to the app that handles them.
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.openadsdk.c.j;
import com.bytedance.sdk.openadsdk.core.w;

public class c extends WebViewClient {
    private final Context context;

    public c(Context context, w helper, String adId, j bridge) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ex) {
            android.util.Log.e("WebViewClient", "no app for " + url);
        }
        return true;
    }
}
