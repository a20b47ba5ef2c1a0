// Stand-in for the CSJ ad SDK's hand-over of a material to the page it opens (outside code).
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class SingleAppData {
    private static final SingleAppData INSTANCE = new SingleAppData();
    private MaterialMeta meta;

    public static SingleAppData a() {
        return INSTANCE;
    }

    public synchronized void a(MaterialMeta meta) {
        this.meta = meta;
    }

    public synchronized MaterialMeta c() {
        return meta;
    }

    public synchronized void g() {
        meta = null;
    }
}
