// Stand-in for the CSJ ad SDK's ad event log (outside code): each event goes to AppLog.
package com.bytedance.sdk.openadsdk.c;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.embedapplog.AppLog;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import java.util.Map;

/**
 * Logs under the label a Bundle of the tag, the material id (null without a material), duration,
 * percent and each extra as a string.
 */
public class AdEventManager {
    public static void a(Context context, MaterialMeta meta, String tag, String label, long duration, int percent, Map<String, Object> extras) {
        Bundle params = new Bundle();
        params.putString("tag", tag);
        params.putString("ad_id", meta == null ? null : meta.id);
        params.putLong("duration", duration);
        params.putInt("percent", percent);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                params.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        AppLog.onEventV3(label, params);
    }
}
