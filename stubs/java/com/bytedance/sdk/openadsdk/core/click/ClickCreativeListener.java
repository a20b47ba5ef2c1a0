// Stand-in for the CSJ ad SDK's creative (button) click handler (outside code): a download ad's
// button starts its download through TTDownloadFactory; any other ad opens like a plain click.
package com.bytedance.sdk.openadsdk.core.click;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.downloadnew.TTDownloadFactory;
import com.bytedance.sdk.openadsdk.downloadnew.core.a;

public class ClickCreativeListener extends ClickListener {
    private a downloadManager;

    public ClickCreativeListener(Context context, MaterialMeta materialMeta, String tag, int clickArea) {
        super(context, materialMeta, tag, clickArea);
    }

    public void setDownloadManager(a downloadManager) {
        this.downloadManager = downloadManager;
    }

    @Override
    protected void open(View v) {
        if (materialMeta != null && materialMeta.y() == 4) {
            if (downloadManager == null) {
                downloadManager = TTDownloadFactory.createDownloadManager(context, materialMeta, tag);
            }
            downloadManager.f();
        } else {
            super.open(v);
        }
    }
}
