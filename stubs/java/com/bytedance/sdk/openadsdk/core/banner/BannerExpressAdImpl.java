// Stand-in for the CSJ ad SDK's express banner (outside code): the express ad as it is.
package com.bytedance.sdk.openadsdk.core.banner;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TTNativeExpressAdImpl;

public class BannerExpressAdImpl extends TTNativeExpressAdImpl {
    public BannerExpressAdImpl(Context context, MaterialMeta materialMeta, AdSlot adSlot) {
        super(context, materialMeta, adSlot);
    }
}
