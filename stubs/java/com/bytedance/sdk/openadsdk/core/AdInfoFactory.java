// Stand-in for the CSJ ad SDK's material parser (outside code).
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.json.JSONObject;

public class AdInfoFactory {
    public static MaterialMeta a(JSONObject json) {
        return MaterialMeta.from(json);
    }
}
