// Stand-in for the CSJ ad SDK's download manager for an ad's app (outside code): downloads the
// material's url under its app name.
package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class DMLibManager extends DMLibWebManager {
    public DMLibManager(Context context, MaterialMeta materialMeta, String scene) {
        super(context, materialMeta == null ? null : materialMeta.landingUrl, materialMeta == null ? null : materialMeta.G());
    }

    public void setJsDownload(boolean jsDownload) {
    }
}
