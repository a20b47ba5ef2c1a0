/*
 * Stand-in for the share/sign-in SDK's share builder (outside code): share() reports on the main
 * thread through the callback, an error when the platform's app is missing or nothing is shared.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** What the last successful share handed to the platform's app (a UMImage or UMWeb). */
    public static Object lastShared;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA to = platform;
        final Object what = media;
        final UMShareListener listener = callback;
        if (listener == null) return;
        UMShareAPI.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(to);
                if (to == null || !UMShareAPI.installed(to)) {
                    listener.onError(to, new Throwable("没有安装应用"));
                } else if (what == null) {
                    listener.onError(to, new Throwable("没有分享内容"));
                } else {
                    lastShared = what;
                    listener.onResult(to);
                }
            }
        });
    }
}
