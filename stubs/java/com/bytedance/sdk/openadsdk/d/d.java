// Stand-in for the CSJ ad SDK's callback for the ids a page asks ads for (outside code).
package com.bytedance.sdk.openadsdk.d;

import org.json.JSONArray;

public interface d {
    void a(boolean success, JSONArray ids);
}
