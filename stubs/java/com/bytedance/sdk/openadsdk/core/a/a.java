// Stand-in for the CSJ ad SDK's download button click handler (outside code): a creative click
// on a download ad, with the download manager it shares with the page.
package com.bytedance.sdk.openadsdk.core.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.ClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public class a extends ClickCreativeListener {
    public a(Context context, MaterialMeta materialMeta, String tag, int source) {
        super(context, materialMeta, tag, source);
    }

    /** Whether a click also counts as the ad being seen. */
    public void a(boolean reportShow) {
    }

    public void a(com.bytedance.sdk.openadsdk.downloadnew.core.a manager) {
        setDownloadManager(manager);
    }
}
