/*
 * Static factory that hands out a new download manager per call for ad material, for the ad JS
 * bridge, or for a plain web URL with a download key. It also offers two helpers that defer to the
 * download library: exit-install handling, gated by the SDK settings, and a version lookup with a
 * fallback.
 */
package com.bytedance.sdk.openadsdk.downloadnew;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.i.TTSdkSettings;
import com.bytedance.sdk.openadsdk.downloadnew.a.DMLibJsManager;
import com.bytedance.sdk.openadsdk.downloadnew.a.DMLibManager;
import com.bytedance.sdk.openadsdk.downloadnew.a.DMLibWebManager;
import com.bytedance.sdk.openadsdk.downloadnew.a.LibHolder;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.bytedance.sdk.openadsdk.downloadnew.core.DownloadManager;
import com.bytedance.sdk.openadsdk.downloadnew.core.JsDownloadManager;
import unnamed.Logger;
import com.ss.android.downloadlib.core.exit.ExitInstallManager;

/**
 * 工厂类，获取downloadManager
 */
public class TTDownloadFactory {

  /**
   * 得到广告下载管理类
   */
  public static DownloadManager createDownloadManager(Context context, MaterialMeta materialMeta, String scene) {
    return new DMLibManager(context, materialMeta, scene);
  }

  /**
   * 得到广告js 下载管理器
   */
  public static JsDownloadManager createJsDownloadManager(Context context, MaterialMeta materialMeta, String scene) {
    return new DMLibJsManager(context, materialMeta, scene);
  }

  /**
   * 得到非广告下载管理类
   */
  public static DownloadManager createWebDownloadManager(Context context, String url, String downloadKey) {
    return new DMLibWebManager(context, url, downloadKey);
  }

  /**
   * 配置关闭时直接返回false，否则交给下载库处理退出安装
   *
   * @param context  调用时候的activity
   * @param listener 下载库回调时通知 onExitInstall
   * @return 是否处理
   */
  public static boolean tryExitInstall(Context context, final ExitInstallListener listener) {
    TTSdkSettings ttSdkSettings = InternalContainer.getSdkSettings();
    // Only an explicit "disabled" setting skips the library; when settings are not yet available
    // (null), exit-install handling still goes ahead.
    if (ttSdkSettings != null && !ttSdkSettings.isExitInstallEnabled()) {
      return false;
    }
    // The result is whatever the library reports as handled, and the caller's listener is only
    // reached through this callback.
    return ExitInstallManager.getInstance().handleExitInstall(context, false, new ExitInstallManager.ExitInstallCallback() {
      @Override
      public void onExitInstall() {
        // The callback is registered even with a null listener, so the library can still handle
        // the exit while nobody is notified.
        if (listener != null) {
          listener.onExitInstall();
        }
      }
    });
  }

  @NonNull
  public static String getDownloadSdkVersion() {
    // Returned unchanged if fetching the downloader or its version throws, so callers always get a
    // placeholder rather than an exception.
    String version = "0.0.0";
    try {
      version = LibHolder.getDownloader().getSdkVersion();
    } catch (Exception ex) {
      Logger.error("TTDownloadFactory", "get download sdk version error", ex);
    }
    return version;
  }
}
