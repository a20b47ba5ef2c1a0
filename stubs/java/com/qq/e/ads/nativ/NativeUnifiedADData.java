/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

import unionstub.AdPlaceholder;

/**
 * One self-render ad: its material, made from the slot id (a slot id naming "video" gives a video
 * ad, one naming "app" an app ad), the clicks and exposure of the views it is bound to, and a
 * placeholder video in a bound MediaView that ends after its play time.
 */
public class NativeUnifiedADData {
    private final String title;
    private final String posId;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private MediaView mediaView;
    private boolean playing;
    private final Runnable videoEnd = this::videoEnded;

    public NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.title = AdPlaceholder.title("YLH", posId) + " #" + index;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return "A placeholder self-render ad of slot " + posId;
    }

    public String getIconUrl() {
        return AdPlaceholder.image(posId);
    }

    public String getImgUrl() {
        return AdPlaceholder.image(posId);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    /** 2 is a video ad, 1 an image ad. */
    public int getAdPatternType() {
        return AdPlaceholder.isVideo(posId) ? 2 : 1;
    }

    public boolean isAppAd() {
        return posId != null && posId.contains("app");
    }

    /** 0: not installed, nothing downloaded yet. */
    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void preloadVideo(final VideoPreloadListener listener) {
        AdPlaceholder.later(listener::onVideoCached);
    }

    public void bindAdToView(Context context, final NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) eventListener.onADClicked();
            });
        }
        final Runnable expose = () -> {
            if (eventListener != null) eventListener.onADExposed();
        };
        if (container.isAttachedToWindow()) {
            AdPlaceholder.later(expose);
        } else {
            AdPlaceholder.onFirstAttach(container, () -> AdPlaceholder.later(expose));
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaView = view;
        mediaListener = listener;
        view.removeAllViews();
        view.addView(AdPlaceholder.card(view.getContext(), title + " (video)", () -> {
            if (mediaListener != null) mediaListener.onVideoClicked();
        }, null));
        listener.onVideoInit();
        listener.onVideoLoaded((int) (AdPlaceholder.VIDEO_MS / 1000));
        listener.onVideoReady();
        startVideo();
    }

    public void startVideo() {
        if (mediaListener == null) return;
        playing = true;
        mediaListener.onVideoStart();
        AdPlaceholder.cancel(videoEnd);
        AdPlaceholder.later(AdPlaceholder.VIDEO_MS, videoEnd);
    }

    /** Goes on with a bound video that is not playing. */
    public void resume() {
        if (mediaListener == null || playing) return;
        playing = true;
        mediaListener.onVideoResume();
        AdPlaceholder.later(AdPlaceholder.VIDEO_MS, videoEnd);
    }

    private void videoEnded() {
        playing = false;
        if (mediaView != null && mediaView.isAttachedToWindow()) {
            mediaListener.onVideoCompleted();
        }
    }
}
