// Stand-in for the CSJ ad SDK's template store (outside code): no template diffs are kept here,
// the stand-in's materials carry their template data.
package com.bytedance.sdk.openadsdk.core.widget.webview.template;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.TmplDiffModel;

public class TemplateManager {
    public static TmplDiffModel getDiffModel(MaterialMeta meta) {
        return null;
    }
}
