// Stand-in for the CSJ ad SDK's express click info (outside code): position and size in dp.
package com.bytedance.sdk.openadsdk.core.model;

public class DynamicClickInfo {
    public float x;
    public float y;
    public float width;
    public float height;
    public long downTime;
    public long upTime;
}
