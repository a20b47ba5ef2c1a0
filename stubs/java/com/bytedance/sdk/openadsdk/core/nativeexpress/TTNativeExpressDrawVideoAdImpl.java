// Stand-in for the CSJ ad SDK's express draw (full-screen feed) video ad (outside code).
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class TTNativeExpressDrawVideoAdImpl extends TTNativeExpressVideoAdImpl {
    public TTNativeExpressDrawVideoAdImpl(Context context, MaterialMeta materialMeta, AdSlot adSlot) {
        super(context, materialMeta, adSlot);
    }
}
