// Stand-in for the CSJ ad SDK's express ad (outside code): renders its NativeExpressView and
// turns the view's clicks into the express click listeners' clicks (1 ad, 2 its button).
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.click.ClickListener;
import com.bytedance.sdk.openadsdk.core.model.DynamicClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.RenderInfo;

public class TTNativeExpressAdImpl implements TTNativeExpressAd, RenderListener {
    protected final Context context;
    protected final MaterialMeta materialMeta;
    protected final AdSlot adSlot;
    protected final NativeExpressView expressView;
    protected ExpressAdInteractionListener listener;
    private final ExpressClickListener clickListener;
    private final ExpressClickCreativeListener creativeListener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private boolean destroyed;

    public TTNativeExpressAdImpl(Context context, MaterialMeta materialMeta, AdSlot adSlot) {
        this.context = context;
        this.materialMeta = materialMeta;
        this.adSlot = adSlot;
        expressView = new NativeExpressView(context, materialMeta, adSlot, this);
        clickListener = new ExpressClickListener(context, materialMeta, "embeded_ad", 1);
        creativeListener = new ExpressClickCreativeListener(context, materialMeta, "embeded_ad", 2);
        expressView.setOnShow(new Runnable() {
            @Override
            public void run() {
                onShow();
            }
        });
        expressView.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    /** The close mark: tells the dislike callback. */
    protected void onCloseClick() {
        if (dislike != null) {
            dislike.onSelected(0, "不感兴趣");
        }
    }

    protected void onShow() {
        if (listener != null && !destroyed) {
            listener.onAdShow(expressView, materialMeta.N());
        }
    }

    @Override
    public void onRenderSuccess(RenderInfo renderInfo) {
        if (listener == null) {
            return;
        }
        if (destroyed) {
            listener.onRenderFail(expressView, "ad destroyed", 107);
        } else {
            listener.onRenderSuccess(expressView, renderInfo.width, renderInfo.height);
        }
    }

    @Override
    public void onClicked(int viewType, DynamicClickInfo clickInfo) {
        ClickListener click;
        if (viewType == 2) {
            creativeListener.setClickInfo(clickInfo);
            click = creativeListener;
        } else {
            clickListener.setClickInfo(clickInfo);
            click = clickListener;
        }
        click.setTouch((int) clickInfo.x, (int) clickInfo.y, clickInfo.downTime, (int) clickInfo.x, (int) clickInfo.y, clickInfo.upTime);
        click.onClick(expressView);
        if (listener != null) {
            listener.onAdClicked(expressView, materialMeta.N());
        }
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void render() {
        expressView.render();
    }

    /**
     * This stub's destroy only sets a flag, which turns later render results into failures and
     * silences show callbacks; the SDK's destroy also releases the ad's view and resources.
     */
    @Override
    public void destroy() {
        destroyed = true;
    }

    /**
     * The interval is ignored in this stub, so a banner never rotates; in the SDK this sets the
     * banner's carousel interval.
     */
    @Override
    public void setSlideIntervalTime(int intervalMillis) {
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The download listener is dropped here, so no download progress reaches the app, unlike the
     * SDK, which reports it.
     */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
    }
}
