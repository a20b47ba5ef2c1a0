// Stand-in for the CSJ ad SDK's internal image model (outside code).
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

public class Image {
    private final String url;
    private final int width;
    private final int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    /** The url, under the short name the landing page calls. */
    public String a() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    JSONObject toJson() throws org.json.JSONException {
        return new JSONObject().put("url", url).put("width", width).put("height", height);
    }

    public static Image from(JSONObject json) {
        return json == null ? null : new Image(json.optString("url", null), json.optInt("width"), json.optInt("height"));
    }
}
