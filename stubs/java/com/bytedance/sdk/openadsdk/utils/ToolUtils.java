// Stand-in for the CSJ ad SDK's helpers (outside code): values read from a material's extra and
// log_extra JSON, event tags and video extras.
package com.bytedance.sdk.openadsdk.utils;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ToolUtils {
    private static JSONObject json(String s) {
        try {
            return new JSONObject(s == null ? "{}" : s);
        } catch (org.json.JSONException ex) {
            return new JSONObject();
        }
    }

    public static int getAdSlotType(String extra) {
        return json(extra).optInt("slot_type");
    }

    public static String getSourceId(String extra) {
        return json(extra).optString("source_id");
    }

    /** The event tag for a source. */
    public static String a(int source) {
        return source == 1 ? "embeded_ad" : "landing_page";
    }

    /** Extras for a video event: its position and state. */
    public static Map<String, Object> a(MaterialMeta meta, long position, com.bytedance.sdk.openadsdk.core.video.c.d state) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("video_position", position);
        if (state != null) {
            extras.put("video_state", state.h() ? "playing" : "paused");
        }
        return extras;
    }

    /** The material's event tag. */
    public static String g(MaterialMeta meta) {
        return meta == null ? null : getSourceId(meta.getExtra());
    }

    /** The ad height in a log_extra. */
    public static int c(String logExtra) {
        return json(logExtra).optInt("height");
    }

    /** The ad width in a log_extra. */
    public static int d(String logExtra) {
        return json(logExtra).optInt("width");
    }
}
