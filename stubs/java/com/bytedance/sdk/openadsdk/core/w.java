// Stand-in for the CSJ ad SDK's landing page helper (outside code): knows the page's ad and
// passes events to the page's script.
package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.json.JSONObject;

public class w {
    private WebView webView;

    public w(Activity activity) {
    }

    public w a(WebView webView) { this.webView = webView; return this; }
    public w a(MaterialMeta meta) { return this; }
    public w a(String adId) { return this; }
    public w b(String logExtra) { return this; }
    public w a(int source) { return this; }
    public w c(String tag) { return this; }

    /** Page resumed. */
    public void c() {
    }

    /** Page paused. */
    public void d() {
    }

    /** Page destroyed. */
    public void e() {
        webView = null;
    }

    /** Sends an event to the page's script. */
    public void a(String event, JSONObject data) {
        if (webView != null) {
            webView.evaluateJavascript("window.onAdEvent && window.onAdEvent(" + JSONObject.quote(event) + "," + data + ")", null);
        }
    }

    /** Hands the ads asked for to the page's script. */
    public void b(JSONObject adInfo) {
        a("ad_info", adInfo);
    }
}
