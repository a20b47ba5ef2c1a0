/*
 * Loads native express ads for one slot: it requests materials through NetApi, starts image and
 * video preloads, waits for each express material to gain template data, then hands the ready ones
 * to the listener and callback on the main thread. A per-instance HandlerThread drives three
 * messages: 1 is the load timeout, 2 is a 500 ms poll for templates, and 3 finishes as soon as
 * none are pending. The loading flag is shared by every finishing path. Whichever path first flips
 * it from true to false delivers the result and calls reset, which clears the lists, quits the
 * loader thread and drops the instance from the static set.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.InternalContainer;
import com.bytedance.sdk.openadsdk.core.NetApi;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.core.model.Image;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;
import com.bytedance.sdk.openadsdk.core.model.NetExtParams;
import com.bytedance.sdk.openadsdk.core.model.TmplDiffModel;
import com.bytedance.sdk.openadsdk.core.widget.webview.template.TemplateManager;
import com.bytedance.sdk.openadsdk.media.preload.PreloadRequest;
import com.bytedance.sdk.openadsdk.media.preload.VideoPreloader;
import com.bytedance.sdk.openadsdk.network.NetworkClient;
import com.bytedance.sdk.openadsdk.network.image.ImageCallbackFactory;
import com.bytedance.sdk.openadsdk.stats.StatsLogManager;
import com.bytedance.sdk.openadsdk.stats.event.StatsEvent;
import unnamed.Logger;
import com.bytedance.sdk.openadsdk.utils.ToolUtils;
import com.bytedance.sdk.openadsdk.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExpressAdLoadManager implements WeakHandler.MessageHandler {

    /**
     * Bound to the loader thread's looper, or to the main looper when that thread can't be
     * started; every message kind reaches handleMsg through it.
     */
    private WeakHandler handler;

    private Context context;
    private TTAdNative.NativeExpressAdListener adListener;
    private LoadCallback loadCallback;

    /**
     * Materials from the last successful response; cleared by reset.
     */
    private List<MaterialMeta> materials;

    private final NetApi requestManager;

    /**
     * Holds every manager from construction until reset removes it.
     */
    private static Set<ExpressAdLoadManager> instances = Collections.synchronizedSet(new HashSet<ExpressAdLoadManager>());

    private AdSlot adSlot;

    /**
     * True from loadAd until the first of timeout, template completion or error claims it with
     * getAndSet(false); that single claim keeps the listener from getting two results.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Set by each loadAd; it picks the ad type sent to NetApi and the view class built in
     * createAdView.
     */
    private int adType = 5;

    /**
     * Express materials whose template data is present, gathered over successive polls; only these
     * become ad views.
     */
    private List<MaterialMeta> templateMaterials;

    private ExpressAdLoadManager(Context context) {
        requestManager = InternalContainer.getNetApi();
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = InternalContainer.getContext();
        }
        // A dedicated thread runs the polling and timeout messages; if it can't be created, the
        // main looper is used instead, and quitLooper later leaves that looper alone.
        try {
            HandlerThread handlerThread = new HandlerThread("tt-express-load");
            handlerThread.start();
            handler = new WeakHandler(handlerThread.getLooper(), this);
        } catch (Throwable th) {
            handler = new WeakHandler(Looper.getMainLooper(), this);
        }
        instances.add(this);
    }

    public static ExpressAdLoadManager create(Context context) {
        return new ExpressAdLoadManager(context);
    }

    /**
     * Convenience form with no LoadCallback.
     */
    public void loadAd(AdSlot adSlot, int adType, @NonNull TTAdNative.NativeExpressAdListener listener, int timeoutMsg) {
        loadAd(adSlot, adType, listener, null, timeoutMsg);
    }

    public void loadAd(AdSlot adSlot, int adType, @Nullable TTAdNative.NativeExpressAdListener listener, @Nullable LoadCallback callback, int timeoutMsg) {
        // A call made while a load is in progress is dropped with only a log; neither listener nor
        // callback hears of it.
        if (loading.get()) {
            Logger.e("ExpressAdLoadManager", "express ad is loading...");
            return;
        }
        this.adType = adType;
        loading.set(true);
        this.adSlot = adSlot;
        this.adListener = listener;
        this.loadCallback = callback;

        // Non-positive timeouts fall back to 5000 ms, so 0 or -1 both arm message 1 for five
        // seconds.
        if (timeoutMsg <= 0) {
            timeoutMsg = 5000;
        }
        // The timeout is armed before the request, so it also ends a load whose request never
        // answers.
        handler.sendEmptyMessageDelayed(1, timeoutMsg);

        requestAds(adSlot, listener);
    }

    private void requestAds(AdSlot adSlot, TTAdNative.NativeExpressAdListener listener) {
        // With no slot nothing is requested, so only the timeout ends the load, and with no
        // template materials it reports error 108.
        if (adSlot == null) {
            return;
        }
        NetExtParams extParams = new NetExtParams();
        extParams.requestType = 2;
        requestManager.requestAd(adSlot, extParams, adType, new NetApi.AdCallback() {
            @Override
            public void onError(int code, String message) {
                onLoadError(code, message);
            }

            @Override
            public void onSuccess(AdInfo adInfo) {
                List<MaterialMeta> materials = adInfo.getMaterials();
                // A response with no materials ends the load at once as error -3 instead of
                // waiting for the timeout.
                if (materials == null || materials.isEmpty()) {
                    onLoadError(-3, ErrorCode.getMessage(-3));
                    return;
                }

                ExpressAdLoadManager.this.materials = materials;
                // Preloading only starts downloads; scheduleRender waits on template data alone,
                // not on these.
                preloadMedia();
                scheduleRender();
            }
        });
    }

    private void preloadMedia() {
        if (materials == null) {
            return;
        }

        for (MaterialMeta material : materials) {
            // Images of express materials are fetched at their declared width and height; entries
            // with an empty URL are skipped.
            if (material.isExpressAd() && material.getImages() != null && !material.getImages().isEmpty()) {
                for (Image image : material.getImages()) {
                    if (!TextUtils.isEmpty(image.getUrl())) {
                        NetworkClient.getInstance(context).getImageLoader().loadImage(image.getUrl(), ImageCallbackFactory.create(), image.getWidth(), image.getHeight());
                    }
                }
            }

            //视频预加载
            if (material.getMaterialType() == 5 || material.getMaterialType() == 15) {
                // For material types 5 and 15, a video with a URL is preloaded with a size of 200
                // * 1024 = 204800 only when the settings enable both the slot and video preload
                // for the slot type read from the material's extra.
                if (material.getVideo() != null && material.getVideo().getVideoUrl() != null) {
                    int type = ToolUtils.getAdSlotType(material.getExtra());
                    if (InternalContainer.getSettings().isSlotEnabled(String.valueOf(type))) {
                        if (InternalContainer.getSettings().isVideoPreloadEnabled(String.valueOf(type))) {
                            PreloadRequest request = new PreloadRequest().setUrl(material.getVideo().getVideoUrl()).setSize(200 * 1024).setFileHash(material.getVideo().getFileHash());
                            VideoPreloader.getInstance().preload(request);
                        }
                    }
                }
            }
        }
    }

    private void scheduleRender() {
        // Stops polling once a result has been delivered, because notifyLoadResult has already
        // cleared loading.
        if (materials == null || !loading.get()) {
            return;
        }
        // Moves materials that now have template data into templateMaterials and returns the
        // express ones still lacking it.
        List<MaterialMeta> tmpMaterials = collectPendingMaterials();

        //检测下载模板
        if (tmpMaterials != null && tmpMaterials.size() != 0) {

            // Example: with three express materials of which two have templates, the first pass
            // leaves one pending, so message 2 is reposted and the check repeats every 500 ms
            // until it is ready or the timeout fires.
            handler.sendEmptyMessageDelayed(2, 500);
        } else {
            //无需等待模板下载
            handler.sendEmptyMessageDelayed(3, 0);
        }
    }

    private void notifyLoadResult() {
        // Only the path that flips loading from true to false continues; a later timeout or
        // completion does nothing.
        if (!loading.getAndSet(false)) {
            return;
        }

        // Callbacks run on the main thread; the runnable reads templateMaterials when it runs, not
        // when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (templateMaterials != null && templateMaterials.size() > 0) {
                    if (adListener != null) {
                        // One view per template material, built by createAdView for the current
                        // adType.
                        List<TTNativeExpressAd> views = new ArrayList<>(templateMaterials.size());
                        for (MaterialMeta meta : templateMaterials) {
                            views.add(createAdView(meta));
                        }
                        if (!views.isEmpty()) {
                            adListener.onNativeExpressAdLoad(views);
                        } else {
                            adListener.onError(103, ErrorCode.getMessage(103));
                            reportLoadStats(103);
                        }
                    }
                    if (loadCallback != null) {
                        loadCallback.onLoaded(templateMaterials);
                    }
                } else {
                    // No template material was ready when the load ended, so this counts as no
                    // fill: the listener gets error 108, which is also logged, and the callback
                    // gets onEmpty.
                    if (adListener != null) {
                        adListener.onError(108, ErrorCode.getMessage(108));
                        reportLoadStats(108);
                    }
                    if (loadCallback != null) {
                        loadCallback.onEmpty();
                    }
                }
                // Reset runs only after the callbacks, so both see the lists before they are
                // cleared.
                reset();
            }
        });
    }

    /**
     * Logs a load failure tagged with the ad type, the slot's code id (null without a slot) and
     * the source id from the first material's extra, or an empty string when there are no
     * materials.
     */
    private void reportLoadStats(int code) {
        String sourceId = "";
        if (materials != null && materials.size() > 0) {
            MaterialMeta meta = materials.get(0);
            sourceId = ToolUtils.getSourceId(meta.getExtra());
        }

        StatsEvent adSlotEvent = StatsEvent.create().setAdType(adType).setCodeId(adSlot != null ? adSlot.getCodeId() : null).setSourceId(sourceId);
        adSlotEvent.setErrorCode(code).setErrorMsg(ErrorCode.getMessage(code));
        StatsLogManager.getInstance().logLoadFailure(adSlotEvent);

    }

    /**
     * Shares the loading claim with notifyLoadResult, so an error arriving after a result was
     * delivered is ignored; the error is reported directly, without posting to the main thread.
     */
    private void onLoadError(int code, String message) {
        if (!loading.getAndSet(false)) {
            return;
        }
        if (adListener != null) {
            adListener.onError(code, message);
        }
        if (loadCallback != null) {
            loadCallback.onEmpty();
        }
        reset();
    }

    /**
     * Maps adType to a view class: 1 banner, 2 interaction, 5 TTNativeExpressVideoAdImpl when the
     * material has a video and otherwise TTNativeExpressAdImpl, 9 draw video.
     */
    private TTNativeExpressAd createAdView(MaterialMeta material) {
        switch (adType) {
            case 1:
                return new com.bytedance.sdk.openadsdk.core.banner.BannerExpressAdImpl(context, material, adSlot);
            case 2:
                return new com.bytedance.sdk.openadsdk.core.interaction.InteractionExpressAdImpl(context, material, adSlot);
            case 5:
                if (material.getVideo() != null) {
                    return new TTNativeExpressVideoAdImpl(context, material, adSlot);
                }
                return new TTNativeExpressAdImpl(context, material, adSlot);
            case 9:
                return new TTNativeExpressDrawVideoAdImpl(context, material, adSlot);
            default:
                return null;
        }
    }


    /**
     * A material counts as ready when its TemplateManager diff model carries non-empty diff data
     * or its own template info carries non-empty template data.
     */
    private boolean hasTemplate(MaterialMeta meta) {
        boolean hasTemp = false;
        TmplDiffModel tmplDiffModel = TemplateManager.getDiffModel(meta);
        if (tmplDiffModel != null) {
            hasTemp = !TextUtils.isEmpty(tmplDiffModel.getDiffData());
        }
        hasTemp = hasTemp || (meta.getTemplateInfo() != null && !TextUtils.isEmpty(meta.getTemplateInfo().getTemplateData()));
        return hasTemp;
    }

    /**
     * Non-express materials are skipped and reach neither list; ones already in templateMaterials
     * are not checked again, so each poll re-examines only the pending ones.
     */
    private List<MaterialMeta> collectPendingMaterials() {
        List<MaterialMeta> materialQueue = new ArrayList<>();
        if (materials == null || materials.size() == 0) {
            return materialQueue;
        }

        for (MaterialMeta material : materials) {
            if (!material.isExpressAd()) {
                continue;
            }
            if (templateMaterials == null) {
                templateMaterials = new ArrayList<>();
            }
            if (templateMaterials.contains(material)) {
                continue;
            }
            if (hasTemplate(material)) {
                templateMaterials.add(material);
            } else {
                materialQueue.add(material);
            }
        }
        return materialQueue;
    }

    /**
     * Clears both lists, quits the loader looper and drops the static reference; after this the
     * loader thread handles no more messages.
     */
    private void reset() {
        if (materials != null) {
            materials.clear();
        }
        if (templateMaterials != null) {
            templateMaterials.clear();
        }
        quitLooper();
        removeInstance();
    }

    @Override
    public void handleMsg(Message message) {
        // Timeout: pending polls are dropped and whatever templates are ready by now are
        // delivered.
        if (message.what == 1) {
            handler.removeCallbacksAndMessages(null);
            notifyLoadResult();
        }

        if (message.what == 2) {
            //每500ms检测下载是否完成
            scheduleRender();
        }

        // All templates are ready: the pending timeout is cancelled before delivering.
        if (message.what == 3) {
            handler.removeCallbacksAndMessages(null);
            notifyLoadResult();
        }
    }

    private void quitLooper() {
        // The main looper is never quit; only the dedicated thread's looper is.
        if (handler != null && handler.getLooper() != null && handler.getLooper() != Looper.getMainLooper()) {
            try {
                Logger.debug("ExpressAdLoadManager", "mLoadAdTimeOutHandler onLooperQuit............");
                handler.getLooper().quit();
            } catch (Throwable e) {
                Logger.error("ExpressAdLoadManager", "mLoadAdTimeOutHandler onLooperQuit error: ", e);
            }
        }
    }

    private void removeInstance() {
        instances.remove(this);
    }


    /**
     * Optional second receiver: onLoaded gets the template materials on success, and onEmpty is
     * called on a request error, an empty response or no fill.
     */
    public interface LoadCallback {

        void onLoaded(List<MaterialMeta> materials);

        void onEmpty();

    }
}
