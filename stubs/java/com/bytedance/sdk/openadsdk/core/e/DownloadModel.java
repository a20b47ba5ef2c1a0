// Stand-in for the CSJ ad SDK's download model (outside code): a material's app and its event tag.
package com.bytedance.sdk.openadsdk.core.e;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class DownloadModel {
    public final MaterialMeta materialMeta;
    public final String eventTag;

    public DownloadModel(MaterialMeta materialMeta, String eventTag) {
        this.materialMeta = materialMeta;
        this.eventTag = eventTag;
    }
}
