/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import unionstub.AdPlaceholder;

/**
 * A splash ad: fetchAdOnly loads it and showAd then shows it, fetchAndShowIn loads and shows it;
 * shown, it is a placeholder in the container that is dismissed by its close button or after its
 * display time. showAd on an ad that was never fetched fails through onNoAD.
 */
public class SplashAD {
    private static final long DISPLAY_MS = 5000;
    static final int ERROR_NOT_FETCHED = 4011;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean fetched;
    private boolean dismissed;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setPreloadView(ViewGroup view) {
    }

    public void fetchAdOnly() {
        AdPlaceholder.load(posId, this::noAd, () -> {
            fetched = true;
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(final ViewGroup container) {
        if (fetched) {
            present(container);
        } else {
            AdPlaceholder.later(() -> noAd(ERROR_NOT_FETCHED, "ad not fetched"));
        }
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdPlaceholder.load(posId, this::noAd, () -> {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            present(container);
        });
    }

    private void present(ViewGroup container) {
        container.removeAllViews();
        container.addView(AdPlaceholder.card(activity, AdPlaceholder.title("YLH splash", posId),
                listener::onADClicked, this::dismiss));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(DISPLAY_MS);
        AdPlaceholder.later(DISPLAY_MS, this::dismiss);
    }

    private void noAd(int code, String msg) {
        listener.onNoAD(new AdError(code, msg));
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onADDismissed();
    }
}
