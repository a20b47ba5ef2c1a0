// Stand-in for the CSJ ad SDK's internal extra request parameters (outside code); also named
// core.e.NetExtParams.
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONArray;

public class NetExtParams {
    public int requestType;
    /** Ids of the ads asked for again. */
    public JSONArray d;
}
