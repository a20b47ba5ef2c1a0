/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdListener;

import unionstub.AdPlaceholder;

/** A banner: loadAd answers with the ad, whose view is a placeholder that reports exposure once on a window. */
public class BannerAdLoader implements IBannerAd {
    private final Activity activity;
    private final String posId;
    private final MsAdListener<IBannerAd> listener;
    private View adView;

    public BannerAdLoader(Activity activity, String posId, MsAdListener<IBannerAd> listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.load(posId, listener::onAdError, () -> {
            adView = AdPlaceholder.card(activity, AdPlaceholder.title("Meishu banner", posId), listener::onAdClicked, () -> {
                if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
                listener.onAdClosed();
            });
            AdPlaceholder.onFirstAttach(adView, listener::onAdExposure);
            listener.onAdLoaded(this);
        });
    }

    @Override
    public View getAdView() {
        return adView;
    }
}
