// Stand-in for the CSJ ad SDK's landing page helper (outside code): knows the page's ad and
// passes events to the page's script.
package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.json.JSONObject;

public class w {
    private WebView webView;
    private MaterialMeta meta;
    private String adId;
    private String logExtra;
    private int source;
    private String tag;
    private boolean paused;
    public String title;

    public w(Activity activity) {
    }

    public w a(WebView webView) { this.webView = webView; return this; }
    public w a(MaterialMeta meta) { this.meta = meta; return this; }
    public w a(String adId) { this.adId = adId; return this; }
    public w b(String logExtra) { this.logExtra = logExtra; return this; }
    public w a(int source) { this.source = source; return this; }
    public w c(String tag) { this.tag = tag; return this; }

    /** Page resumed. */
    public void c() {
        paused = false;
    }

    /** Page paused. */
    public void d() {
        paused = true;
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
