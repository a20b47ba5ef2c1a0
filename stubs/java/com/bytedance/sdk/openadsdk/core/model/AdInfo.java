// Stand-in for the CSJ ad SDK's internal ad answer (outside code); also named core.e.AdInfo.
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdInfo {
    private final String requestId;
    private final List<MaterialMeta> materials = new ArrayList<>();

    public AdInfo(String requestId, List<MaterialMeta> materials) {
        this.requestId = requestId;
        this.materials.addAll(materials);
    }

    public List<MaterialMeta> getMaterials() {
        return materials;
    }

    /** The answer as a JSON string. */
    public String d() {
        JSONObject json = new JSONObject();
        try {
            JSONArray ads = new JSONArray();
            for (MaterialMeta meta : materials) {
                ads.put(meta.aa());
            }
            json.put("request_id", requestId).put("materials", ads);
        } catch (org.json.JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return json.toString();
    }
}
