// Stand-in for the CSJ ad SDK's internal ad request interface (outside code), as the landing page
// calls it; NetApi is its implementation.
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.NetExtParams;

public interface o<T> {
    void a(AdSlot slot, NetExtParams params, int adType, b callback);

    interface b {
        void a(int code, String message);

        void a(AdInfo info);
    }
}
