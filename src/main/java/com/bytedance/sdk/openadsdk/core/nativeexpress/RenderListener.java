/*
 * Declares callbacks for a finished render, carrying its RenderInfo, and for clicks with view type
 * and click details.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.RenderInfo;

public interface RenderListener {

    void onRenderSuccess(RenderInfo renderInfo);

    void onClicked(int viewType, DynamicClickInfo clickInfo);

}
