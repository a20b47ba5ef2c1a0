// Stand-in for the CSJ ad SDK's render result (outside code): the rendered size in dp.
package com.bytedance.sdk.openadsdk.core.model;

public class RenderInfo {
    public final float width;
    public final float height;

    public RenderInfo(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
