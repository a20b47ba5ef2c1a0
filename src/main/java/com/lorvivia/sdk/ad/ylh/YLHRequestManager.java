/*
 * Adapts the network's SDK ad types to the shared IAdRequestManager contract. Each request method
 * reads the activity and the app and slot ids from the AdInfo (its AdParameter and
 * mParallelStrategy), builds the matching SDK loader with a listener that wraps the caller's
 * AbsAdCallBack, and starts the load. Results come back later through those listeners, not as
 * return values. Most methods store the loader in adInfo.mCacheObject and the listener in
 * mCacheListener right after starting the load. The native-template and self-render paths instead
 * fill mCacheObject from their load callbacks.
 */
package com.lorvivia.sdk.ad.ylh;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.entity.ScreenOrientation;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.ylh.listener.YLHBannerListener;
import com.lorvivia.sdk.ad.ylh.listener.YLHFullScreenVideoListener;
import com.lorvivia.sdk.ad.ylh.listener.YLHInteractionListener;
import com.lorvivia.sdk.ad.ylh.listener.YLHNativeTemplateListener;
import com.lorvivia.sdk.ad.ylh.listener.YLHRewardVideoListener;
import com.lorvivia.sdk.ad.ylh.listener.YLHSplashListener;
import com.lorvivia.sdk.config.AdParameter;

import java.util.List;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.ImagePreloader;
import unnamed.SdkConfig;

public class YLHRequestManager extends IAdRequestManager {


    @Override
    public void requestSplashAd(AdInfo adInfo, AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();

        ParallelStrategy strategy = adInfo.mParallelStrategy;
        // The timeout comes from the global SdkConfig rather than from the strategy, so every
        // splash request uses the same value.
        int timeout = SdkConfig.defaultRequestTimeout;

        YLHSplashListener adListener = new YLHSplashListener(adInfo,callBack);
        SplashAD splashAD = new SplashAD(parameters.getActivity(), strategy.adsAppId ,
                strategy.adId, adListener , timeout);
        // fetchAdOnly loads without displaying, so the only outcomes seen here arrive through the
        // listener's onADLoaded or onNoAD. The container given as the preload view is the one the
        // splash listener clears on a show-phase failure.
        splashAD.setPreloadView(parameters.getViewContainer());
        splashAD.fetchAdOnly();

        adInfo.mCacheObject = splashAD;
        adInfo.mCacheListener = adListener;
    }

    @Override
    public void requestBannerAd(AdInfo adInfo, AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();

        YLHBannerListener listener = new YLHBannerListener(adInfo,callBack);
        UnifiedBannerView bannerView;
        bannerView = new UnifiedBannerView(parameters.getActivity(), adInfo.mParallelStrategy.adsAppId,
                adInfo.mParallelStrategy.adId, listener );
        bannerView.setRefresh(30);
        bannerView.loadAD();

        adInfo.mCacheObject = bannerView;
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestInteractionAd(AdInfo adInfo, AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();

        YLHInteractionListener listener = new YLHInteractionListener(adInfo,callBack);
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(parameters.getActivity(), adInfo.mParallelStrategy.adsAppId,
                adInfo.mParallelStrategy.adId , listener);

        iad.loadAD();

        adInfo.mCacheObject = iad;
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestFullScreenVideoAd(AdInfo adInfo, AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();

        YLHFullScreenVideoListener listener = new YLHFullScreenVideoListener(adInfo,callBack);
        UnifiedInterstitialAD iad = new UnifiedInterstitialAD(parameters.getActivity(), adInfo.mParallelStrategy.adsAppId,
                adInfo.mParallelStrategy.adId , listener);
         // This uses the same UnifiedInterstitialAD class as requestInteractionAd, but with muted
         // autoplay options and loadFullScreenAD instead of loadAD, and its results go to
         // YLHFullScreenVideoListener.
         iad.setVideoOption(new VideoOption.Builder()
             .setAutoPlayMuted(true)
             .setAutoPlayPolicy(1)
         .build());

        iad.loadFullScreenAD();

        adInfo.mCacheObject = iad;
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestRewardVideoAd(AdInfo adInfo, AbsAdCallBack callBack) {
        Activity activity = adInfo.getAdParameter().getActivity();
        // The orientation is forced on the host activity before loading and is taken from the
        // global ad config: HORIZONTAL gives landscape and any other value gives portrait. The
        // caller's activity stays in that orientation afterwards.
        activity.setRequestedOrientation(SdkConfig.adConfig.getScreenOrientation() == ScreenOrientation.HORIZONTAL
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        YLHRewardVideoListener listener = new YLHRewardVideoListener(adInfo,callBack);
        RewardVideoAD rewardVideoAD = new RewardVideoAD(activity, adInfo.mParallelStrategy.adsAppId,
                adInfo.mParallelStrategy.adId, listener);

        rewardVideoAD.loadAD();

        adInfo.mCacheObject = rewardVideoAD;
        adInfo.mCacheListener = listener;
    }

    @Override
    public void requestNativeTemplateAd(final AdInfo adInfo, AbsAdCallBack callBack) {
        AdParameter parameters = adInfo.getAdParameter();

        final YLHNativeTemplateListener listener = new YLHNativeTemplateListener(adInfo,callBack);
        // The ad is requested at full screen width with automatic height. Unlike the other
        // methods, this one writes nothing to the AdInfo cache here. YLHNativeTemplateListener
        // stores the rendered view and itself only after a successful render, so a load that never
        // renders leaves mCacheObject untouched.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(parameters.getActivity(), new ADSize(AppContextHolder.getScreenWidth(),ADSize.AUTO_HEIGHT),
                adInfo.mParallelStrategy.adsAppId, adInfo.mParallelStrategy.adId,listener);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build()); //设置播放器配置
        nativeExpressAD.setMaxVideoDuration(8);
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void requestSelfRenderAd(AdInfo adInfo, AbsAdCallBack callBack) {

        AdParameter parameters = adInfo.getAdParameter();

        // The load listener is declared inline and reports straight to callBack. It stores only
        // the ad data in adInfo.mCacheObject, and no mCacheListener is set on this path.
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> data) {
                // A null or empty list, or a null first entry, is turned into a YLH_AD_DATA_EMPTY
                // error through onNoAD, so the caller sees the same error path as a real no-fill.
                if(data == null || data.size() == 0 || data.get(0) == null){
                    onNoAD(new AdError(AdErrorCode.YLH_AD_DATA_EMPTY.code,AdErrorCode.YLH_AD_DATA_EMPTY.msg));
                    return;
                }
                // Only the first item is used, and any further entries in the list are ignored.
                NativeUnifiedADData adData = data.get(0);

                // The images and the icon are handed to ImagePreloader before success is reported.
                // A missing image list or an empty icon URL is skipped.
                if(adData.getImgList() != null){
                    for(String url : adData.getImgList()){
                        ImagePreloader.preload(url);
                    }
                }

                if(!TextUtils.isEmpty(adData.getIconUrl())){
                    ImagePreloader.preload(adData.getIconUrl());
                }

                //如果是视频广告，则需要去进行视频预加载
                if (adData.getAdPatternType() == 2) {
                    // Video preloading is started but its result is not waited for, so success is
                    // reported below whether or not the video has cached.
                    adData.preloadVideo(new VideoPreloadListener() {
                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onVideoCacheFailed(int errorCode, String message) {

                        }
                    });
                }

                adInfo.mCacheObject = adData;
                callBack.onAdLoadSuccess(adInfo);
            }

            @Override
            public void onNoAD(AdError adError) {
                callBack.onAdError(adInfo,adError.getErrorCode(),adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(parameters.getActivity(), adInfo.mParallelStrategy.adsAppId, adInfo.mParallelStrategy.adId, listener);

        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);

        nativeUnifiedAD.loadData(3);

    }
}
