// Stand-in for the CSJ ad SDK's express video ad (outside code): the express ad with a video view
// that starts playing when shown, its playback told through ExpressVideoListener.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.c.AdEventManager;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.f;

public class TTNativeExpressVideoAdImpl extends TTNativeExpressAdImpl implements ExpressVideoListener {
    private final NativeVideoTsView videoView;

    public TTNativeExpressVideoAdImpl(Context context, MaterialMeta materialMeta, AdSlot adSlot) {
        super(context, materialMeta, adSlot);
        videoView = new NativeVideoTsView(context, materialMeta, false);
        expressView.addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ((f) videoView.getNativeVideoController()).setOnComplete(new Runnable() {
            @Override
            public void run() {
                onVideoComplete();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (videoView.a(0, true, false)) {
            onVideoStart();
        }
    }

    @Override
    public void onVideoStart() {
        AdEventManager.a(context, materialMeta, "embeded_ad", "video_start", 0, 0, null);
    }

    @Override
    public long getVideoPosition() {
        return videoView.getNativeVideoController().m();
    }

    @Override
    public int getVideoState() {
        com.bytedance.sdk.openadsdk.core.video.c.d state = videoView.getNativeVideoController().t();
        return state.h() ? 1 : state.i() ? 2 : state.j() ? 3 : 0;
    }

    @Override
    public void onVideoComplete() {
        AdEventManager.a(context, materialMeta, "embeded_ad", "video_complete", getVideoPosition(), 100, null);
    }

    @Override
    public void onVideoError(int code) {
        AdEventManager.a(context, materialMeta, "embeded_ad", "video_error", getVideoPosition(), 0, null);
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        videoView.setIsQuiet(isMuted);
    }
}
