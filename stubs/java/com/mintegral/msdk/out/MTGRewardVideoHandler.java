/* Stand-in for the Mintegral ad SDK (com.mintegral.msdk), which can't be had here: only the members the project calls. */
package com.mintegral.msdk.out;

import android.app.Activity;
import android.content.Context;

import unionstub.AdPlaceholder;

/**
 * A reward video unit: load readies one video, show plays it full screen; closing it reports
 * whether it was watched to the end, and with that the reward.
 */
public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.load(unitId, (code, msg) -> listener.onVideoLoadFail(msg), () -> {
            listener.onLoadSuccess(unitId);
            ready = true;
            listener.onVideoLoadSuccess(unitId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onShowFail("no video ready");
            return;
        }
        ready = false;
        new AdPlaceholder.Screen(activity, AdPlaceholder.title("Mintegral reward video", unitId), true, true, null,
                new AdPlaceholder.ScreenListener() {
                    @Override
                    public void onShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onClick() {
                        listener.onVideoAdClicked(unitId);
                    }

                    @Override
                    public void onComplete() {
                        listener.onVideoComplete(unitId);
                        listener.onEndcardShow(unitId);
                    }

                    @Override
                    public void onClose(boolean completed) {
                        listener.onAdClose(completed, "reward", 1f);
                    }
                });
    }
}
