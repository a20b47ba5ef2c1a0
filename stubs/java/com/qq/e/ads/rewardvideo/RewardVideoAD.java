/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import unionstub.AdPlaceholder;

/** A reward video: a full-screen placeholder video; the reward comes when it has played to the end. */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    /**
     * The appId argument is ignored in this stub, unlike the SDK, which uses it to identify the
     * app.
     */
    public RewardVideoAD(Activity activity, String appId, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        // Here onVideoCached follows onADLoad at once, without any video being downloaded.
        AdPlaceholder.load(posId, (code, msg) -> listener.onError(new AdError(code, msg)), () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded) {
            listener.onError(new AdError(4014, "ad not loaded or already shown"));
            return;
        }
        loaded = false;
        new AdPlaceholder.Screen(activity, AdPlaceholder.title("YLH reward video", posId), true, true, null,
                new AdPlaceholder.ScreenListener() {
                    @Override
                    public void onShow() {
                        listener.onADShow();
                        listener.onADExpose();
                    }

                    @Override
                    public void onClick() {
                        listener.onADClick();
                    }

                    @Override
                    public void onComplete() {
                        listener.onVideoComplete();
                        listener.onReward();
                    }

                    @Override
                    public void onClose(boolean completed) {
                        listener.onADClose();
                    }
                });
    }
}
