/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdListener;

import unionstub.AdPlaceholder;

/**
 * A splash ad: loadAd loads it and shows a placeholder in the container, closed by its close
 * button or after its display time.
 */
public class SplashAdLoader {
    private static final long DISPLAY_MS = 5000;
    private final Activity activity;
    private final ViewGroup container;
    private final String posId;
    private final MsAdListener<SplashAdLoader> listener;
    private boolean closed;

    public SplashAdLoader(Activity activity, ViewGroup container, String posId, MsAdListener<SplashAdLoader> listener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.load(posId, listener::onAdError, () -> {
            listener.onAdLoaded(this);
            container.removeAllViews();
            container.addView(AdPlaceholder.card(activity, AdPlaceholder.title("Meishu splash", posId),
                    listener::onAdClicked, this::close));
            listener.onAdExposure();
            AdPlaceholder.later(DISPLAY_MS, this::close);
        });
    }

    private void close() {
        if (closed) return;
        closed = true;
        listener.onAdClosed();
    }
}
