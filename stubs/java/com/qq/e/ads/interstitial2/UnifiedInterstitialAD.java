/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import unionstub.AdPlaceholder;

/**
 * An interstitial: loadAD shows later as a popup, loadFullScreenAD as a full-screen video whose
 * placeholder ends after its play time.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private AdPlaceholder.Screen screen;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        AdPlaceholder.load(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)), () -> {
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
        });
    }

    public void showAsPopupWindow(Activity activity) {
        show(activity, false);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity, true);
    }

    private void show(Activity activity, boolean fullScreen) {
        screen = new AdPlaceholder.Screen(activity, AdPlaceholder.title("YLH interstitial", posId), fullScreen,
                fullScreen, null, new AdPlaceholder.ScreenListener() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onClose(boolean completed) {
                listener.onADClosed();
            }
        });
    }

    /** Takes away a popup this ad has open. */
    public void close() {
        if (screen != null) {
            screen.dismiss();
            screen = null;
        }
    }
}
