/*
 * Loads ads of seven kinds (splash, banner, interaction, reward video, full-screen video, native
 * template and self-rendered feed) through the TTAdSdk manager, one method per kind, each driven
 * by an AdInfo and an AbsAdCallBack. Every method builds an AdSlot from
 * adInfo.mParallelStrategy.adId plus size and count settings, creates a TTAdNative and starts a
 * load whose listener forwards failures to callback.onAdError. On a usable result the ad object is
 * written into adInfo.mCacheObject and, except on the feed path, a wrapper listener into
 * adInfo.mCacheListener; this is the state shared with later code holding the same AdInfo. Splash,
 * reward, full-screen and feed loads call callback.onAdLoadSuccess at once, while the three
 * express loads only call render() and report nothing more from here.
 */
package com.lorvivia.sdk.ad.scj;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.ScreenOrientation;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.scj.listener.CSJBannerListener;
import com.lorvivia.sdk.ad.scj.listener.CSJDownloadListener;
import com.lorvivia.sdk.ad.scj.listener.CSJFullScreenVideoListener;
import com.lorvivia.sdk.ad.scj.listener.CSJInteractionListener;
import com.lorvivia.sdk.ad.scj.listener.CSJNativeTemplateListener;
import com.lorvivia.sdk.ad.scj.listener.CSJRewardVideoListener;
import com.lorvivia.sdk.ad.scj.listener.CSJSplashListener;
import com.lorvivia.sdk.config.AdParameter;

import java.util.List;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.ImagePreloader;
import unnamed.SdkConfig;

/**
 * The class keeps no fields, so all per-request state lives on the passed AdInfo and in the
 * anonymous listeners.
 */
public class CSJRequestManager extends IAdRequestManager {

    /**
     * Loads a splash ad with a 720x1280 accepted image size and the shared default timeout. Three
     * outcomes reach the caller: an SDK error, a timeout mapped to AD_REQUEST_TIME_OUT, or a
     * loaded ad with a non-null splash view, which is cached and reported as success.
     */
    @Override
    public void requestSplashAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            // Passed as the last argument of loadSplashAd below.
            int timeout = SdkConfig.defaultRequestTimeout;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(720, 1280)
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // Splash uses the context from AppContextHolder rather than an Activity, so this path
            // never reads adInfo's AdParameter.
            TTAdNative ttAdNative = ttAdManager.createAdNative(AppContextHolder.getContext());
            ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

                @Override
                public void onError(int errorCode, String message) {
                    callback.onAdError(adInfo, errorCode, message);
                }

                @Override
                public void onTimeout() {
                    callback.onAdError(adInfo,
                            AdErrorCode.AD_REQUEST_TIME_OUT.code,
                            AdErrorCode.AD_REQUEST_TIME_OUT.msg
                    );
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // A null ad becomes CSJ_AD_DATA_EMPTY through this listener's own onError, so
                    // every failure leaves through the same callback.onAdError call.
                    if (ad == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }

                    // Listeners are attached before the view is fetched; if the view is null, the
                    // ad is neither cached nor reported as loaded.
                    CSJSplashListener adListener = new CSJSplashListener(adInfo, callback);
                    ad.setSplashInteractionListener(adListener);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));

                    View view = ad.getSplashView();
                    if (view != null) {
                        // The cache fields are written before onAdLoadSuccess, so adInfo already
                        // holds the ad and its listener when the callback runs.
                        adInfo.mCacheObject = ad;
                        adInfo.mCacheListener = adListener;
                        callback.onAdLoadSuccess(adInfo);
                    } else {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                    }
                }
            }, timeout);
        } catch (Exception ex) {
            // Any exception thrown while building the slot or starting the load is reported as
            // CSJ_AD_DATA_EMPTY; the try only covers code that runs during this call.
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Loads one banner express ad and starts its rendering; this method caches the ad but never
     * calls onAdLoadSuccess itself.
     */
    @Override
    public void requestBannerAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            // A null AdParameter throws here and is reported through the catch block.
            Activity activity = adInfo.getAdParameter().getActivity();
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
            int screenWidth = AppContextHolder.getScreenWidth();
            // The express width is the screen width passed through px2dp, and the height given
            // below is 0.
            int screenWidthDp = AppContextHolder.px2dp(screenWidth);

            final AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(screenWidthDp, 0)
                    .setImageAcceptedSize(640, 100)
                    .build();

            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                    // A null or empty list reports CSJ_AD_LOAD_EMPTY, the only place in this class
                    // that uses that code.
                    if (ads == null || ads.size() == 0) {
                        onError(AdErrorCode.CSJ_AD_LOAD_EMPTY.code, AdErrorCode.CSJ_AD_LOAD_EMPTY.msg);
                        return;
                    }
                    TTNativeExpressAd ad = ads.get(0);
                    // 30 * 1000 evaluates to 30000, the slide interval handed to the SDK for this
                    // banner.
                    ad.setSlideIntervalTime(30 * 1000);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));
                    CSJBannerListener adListener = new CSJBannerListener(adInfo, callback);
                    ad.setExpressInteractionListener(adListener);
                    // render() starts only after both listeners are set, so render results reach
                    // CSJBannerListener; the cache fields are written right after, whatever render
                    // later does.
                    ad.render();

                    adInfo.mCacheObject = ad;
                    adInfo.mCacheListener = adListener;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }
            });
        } catch (Exception ex) {
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Loads one interaction express ad with a 300x300 express size and a 640x320 image size, then
     * renders it; like the banner path, it caches the ad but reports no success itself.
     */
    @Override
    public void requestInteractionAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            Activity activity = adInfo.getAdParameter().getActivity();

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(300, 300)
                    .setImageAcceptedSize(640, 320)
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            // The TTAdNative is created from the Activity's application context, so a null
            // Activity throws here and lands in the catch block.
            TTAdNative ttAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
            ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Unlike the banner path, a null first element is also rejected, and the code
                    // is CSJ_AD_DATA_EMPTY.
                    if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }
                    TTNativeExpressAd ad = ads.get(0);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));
                    CSJInteractionListener mExpressAdInteractionListener = new CSJInteractionListener(adInfo, callback);
                    ad.setExpressInteractionListener(mExpressAdInteractionListener);
                    ad.render();

                    adInfo.mCacheObject = ad;
                    adInfo.mCacheListener = mExpressAdInteractionListener;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }
            });
        } catch (Exception ex) {
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Loads a reward video for the configured screen orientation and reports success as soon as
     * the ad object arrives, without waiting for the video cache notice.
     */
    @Override
    public void requestRewardVideoAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            // Read from the mAdParameter field rather than getAdParameter(); its Activity is what
            // createAdNative receives below.
            AdParameter mAdParameter = adInfo.mAdParameter;
            // Orientation is 2 when SdkConfig reports ScreenOrientation.HORIZONTAL and 1 for any
            // other value, e.g. VERTICAL gives 1. Reward name, amount, user id and extra are fixed
            // literals, not taken from adInfo.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(720, 1280)                                //设置长篇广告视频图片接受大小.
                    .setRewardName("")                                                  //激励视频时，播放完毕后奖励的名称
                    .setRewardAmount(0)                                                 //激励视频时，播放完毕后奖励数量
                    .setUserID("")                                                      //用户id
                    .setMediaExtra("")     //附加参数
                    .setOrientation(SdkConfig.adConfig.getScreenOrientation() ==
                            ScreenOrientation.HORIZONTAL ? 2 : 1)
                    .build();
            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(mAdParameter.getActivity());
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    if (ad == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }
                    // The listeners are attached before caching, so events after onAdLoadSuccess
                    // reach the stored CSJRewardVideoListener.
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));
                    CSJRewardVideoListener adListener = new CSJRewardVideoListener(adInfo, callback);
                    ad.setRewardAdInteractionListener(adListener);

                    adInfo.mCacheObject = ad;
                    adInfo.mCacheListener = adListener;
                    callback.onAdLoadSuccess(adInfo);
                }

                // Empty: success has already been reported from onRewardVideoAdLoad, so cache
                // completion changes nothing here.
                @Override
                public void onRewardVideoCached() {

                }
            });
        } catch (Exception ex) {
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Follows the reward video flow with the same orientation rule (HORIZONTAL gives 2, anything
     * else 1), but the TTAdNative comes from AppContextHolder's context, so no Activity is needed.
     */
    @Override
    public void requestFullScreenVideoAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            AdParameter mAdParameter = adInfo.mAdParameter;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(720, 1280)                                //设置长篇广告视频图片接受大小.
                    .setOrientation(SdkConfig.adConfig.getScreenOrientation() ==
                            ScreenOrientation.HORIZONTAL ? 2 : 1)
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative mTTAdNative = ttAdManager.createAdNative(AppContextHolder.getContext());
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    if (ad == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }
                    // The listener is set and the ad cached before onAdLoadSuccess, the same order
                    // as the other paths that report success at once.
                    CSJFullScreenVideoListener listener = new CSJFullScreenVideoListener(adInfo, callback);
                    ad.setFullScreenVideoAdInteractionListener(listener);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));

                    adInfo.mCacheObject = ad;
                    adInfo.mCacheListener = listener;
                    callback.onAdLoadSuccess(adInfo);
                }

                // Ignored for the same reason as onRewardVideoCached: success is tied to the load
                // callback.
                @Override
                public void onFullScreenVideoCached() {

                }
            });
        } catch (Exception ex) {
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Loads one native express template ad at the px2dp screen width with height 0 and renders it;
     * the cache fields are filled, but this method reports no success.
     */
    @Override
    public void requestNativeTemplateAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(AppContextHolder.px2dp(AppContextHolder.getScreenWidth()), 0)
                    .setImageAcceptedSize(640, 320)
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative ttAdNative = ttAdManager.createAdNative(AppContextHolder.getContext());
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null list, an empty list or a null first element each produce
                    // CSJ_AD_DATA_EMPTY.
                    if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }
                    TTNativeExpressAd ad = ads.get(0);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));
                    CSJNativeTemplateListener adListener = new CSJNativeTemplateListener(adInfo, callback);
                    ad.setExpressInteractionListener(adListener);
                    ad.render();

                    adInfo.mCacheObject = ad;
                    adInfo.mCacheListener = adListener;
                }
            });
        } catch (Exception ex) {
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }

    /**
     * Loads feed ads for self-rendering: it asks for three, keeps only the first, preloads that
     * ad's images and icon, and reports success at once.
     */
    @Override
    public void requestSelfRenderAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {
            AdParameter mAdParameter = adInfo.mAdParameter;
            // setAdCount(3) asks for up to three ads, yet onFeedAdLoad uses only index 0, so if
            // three come back, indices 1 and 2 are dropped.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adInfo.mParallelStrategy.adId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(640, 320)
                    .setAdCount(3)                                                    //请求3条广告
                    .build();

            TTAdManager ttAdManager = TTAdSdk.getAdManager();
            TTAdNative ttAdNative = ttAdManager.createAdNative(mAdParameter.getActivity());
            ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    callback.onAdError(adInfo, errorCode, errorMsg);
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                        onError(AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
                        return;
                    }
                    TTFeedAd ad = ads.get(0);
                    ad.setDownloadListener(new CSJDownloadListener(adInfo));
                    // A null image list is skipped; otherwise each URL goes to
                    // ImagePreloader.preload, e.g. three images give three preload calls.
                    if (ad.getImageList() != null) {
                        for (TTImage image : ad.getImageList()) {
                            ImagePreloader.preload(image.getImageUrl());
                        }
                    }
                    // The icon is preloaded separately and only when present.
                    if (ad.getIcon() != null) {
                        ImagePreloader.preload(ad.getIcon().getImageUrl());
                    }
                    // Only mCacheObject is set here; no listener is created, so mCacheListener
                    // keeps whatever value adInfo already held.
                    adInfo.mCacheObject = ad;
                    callback.onAdLoadSuccess(adInfo);
                }
            });
        } catch (Exception ex) {
            // The same catch-all mapping as the other methods; a null mAdParameter, for example,
            // throws at createAdNative and ends here as CSJ_AD_DATA_EMPTY.
            callback.onAdError(adInfo, AdErrorCode.CSJ_AD_DATA_EMPTY.code, AdErrorCode.CSJ_AD_DATA_EMPTY.msg);
        }
    }
}
