/* Stand-in for the YLH ad SDK (com.qq.e), which can't be had here: only the members the project calls. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import unionstub.AdPlaceholder;

/**
 * A banner view: loadAD fills it with a placeholder, exposure is reported once it is on a window,
 * and it reloads every refresh interval while it stays there.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private int loads;
    private final Runnable refresh = this::loadAD;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        AdPlaceholder.load(posId, (code, msg) -> listener.onNoAD(new AdError(code, msg)), () -> {
            loads++;
            removeAllViews();
            addView(AdPlaceholder.card(getContext(), AdPlaceholder.title("YLH banner", posId) + " #" + loads,
                    listener::onADClicked, this::close));
            listener.onADReceive();
            if (isAttachedToWindow()) {
                shown();
            }
        });
    }

    private void shown() {
        listener.onADExposure();
        if (refreshSeconds > 0) {
            AdPlaceholder.cancel(refresh);
            AdPlaceholder.later(refreshSeconds * 1000L, refresh);
        }
    }

    private void close() {
        AdPlaceholder.cancel(refresh);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onADClosed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            shown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdPlaceholder.cancel(refresh);
    }
}
