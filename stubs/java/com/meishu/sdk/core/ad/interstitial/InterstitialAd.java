/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdListener;

import unionstub.AdPlaceholder;

/** An interstitial: loadAd loads it, showAd shows it as a placeholder popup. */
public class InterstitialAd {
    private final String posId;
    private final MsAdListener<InterstitialAd> listener;

    public InterstitialAd(Activity activity, String posId, MsAdListener<InterstitialAd> listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.load(posId, listener::onAdError, () -> {
            listener.onAdLoaded(this);
        });
    }

    public void showAd(Activity activity) {
        new AdPlaceholder.Screen(activity, AdPlaceholder.title("Meishu interstitial", posId), false, false, null,
                new AdPlaceholder.ScreenListener() {
                    @Override
                    public void onShow() {
                        listener.onAdExposure();
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onClose(boolean completed) {
                        listener.onAdClosed();
                    }
                });
    }
}
