/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdListener;
import com.meishu.sdk.core.ad.VideoPlayer;
import com.meishu.sdk.meishu_ad.view.MeishuVideoSurfaceView;

import unionstub.AdPlaceholder;

/**
 * A reward video: showAd plays it full screen on the SDK's video view; the reward comes when it
 * has played to the end (when the file can't be played, the placeholder runs for its play time).
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String posId;
    private final MsAdListener<RewardVideoAd> listener;

    public RewardVideoAd(Activity activity, String posId, MsAdListener<RewardVideoAd> listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.load(posId, listener::onAdError, () -> {
            listener.onAdLoaded(this);
        });
    }

    public void showAd() {
        final AdPlaceholder.Screen[] screen = new AdPlaceholder.Screen[1];
        final MeishuVideoSurfaceView player = VideoPlayer.play(activity, AdPlaceholder.video(posId), new VideoPlayer.Events() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onCompleted() {
                if (screen[0] != null) screen[0].complete();
            }

            @Override
            public void onError() {
                AdPlaceholder.later(AdPlaceholder.VIDEO_MS, () -> {
                    if (screen[0] != null) screen[0].complete();
                });
            }
        });
        screen[0] = new AdPlaceholder.Screen(activity, AdPlaceholder.title("Meishu reward video", posId), true, false,
                player, new AdPlaceholder.ScreenListener() {
            @Override
            public void onShow() {
                listener.onAdExposure();
            }

            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClose(boolean completed) {
                player.destroy();
                listener.onAdClosed();
            }
        });
    }
}
