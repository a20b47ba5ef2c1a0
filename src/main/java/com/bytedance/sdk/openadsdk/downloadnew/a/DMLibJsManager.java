/*
 * Ad download manager for the JS bridge that reuses all of DMLibManager's behaviour and marks
 * itself as a JS download at construction.
 */
package com.bytedance.sdk.openadsdk.downloadnew.a;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.downloadnew.core.JsDownloadManager;

public class DMLibJsManager extends DMLibManager implements JsDownloadManager {
  private JsDownloadManager.Listener listener;

  public DMLibJsManager(Context context, MaterialMeta materialMeta, String scene) {
    super(context, materialMeta, scene);
    // Set after the parent constructor has run, so the flag is in place before any caller can use
    // the instance.
    setJsDownload(true);
  }

  @Override
  public void setListener(JsDownloadManager.Listener listener) {
    this.listener = listener;
  }
}
