/*
 * Shows an ad that has already been loaded through the com.qq.e ad SDK, choosing how to show it by
 * comparing the AdInfo's ad-type string with each AdType constant in turn. Splash ads are fetched
 * and shown in one step here. Banner, interstitial, full-screen, reward and native ads expect a
 * ready SDK object in the AdInfo's cache field. Self-render ads are inflated from the caller's
 * layout and passed to YLHViewHelper, which wires up clicks, labels and media. Any exception
 * raised while showing is reported to the callback once as a show failure, so it never reaches the
 * caller.
 */
package com.lorvivia.sdk.ad.ylh.utils;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.entity.ScreenOrientation;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.ylh.listener.YLHSplashListener;
import com.lorvivia.sdk.config.AdParameter;

import unnamed.SdkConfig;
import unnamed.AdErrorCode;
import unnamed.ImagePreloader;

public class YLHProxy {

    /**
     * The AdInfo must carry an AdParameter and, for every type except splash, a cached object of
     * the class its branch casts to. A mismatched class throws ClassCastException, which the catch
     * turns into a show failure. If the type string matches no branch, nothing is shown and no
     * callback fires.
     */
    public static void showAd(final AdInfo adInfo, final AbsAdCallBack callback) {
        try {

            String adType = adInfo.mAdType;
            AdParameter adParameter = adInfo.getAdParameter();

            ParallelStrategy parallelStrategy = adInfo.mParallelStrategy;
            ViewGroup viewGroup = adParameter.getViewContainer();

            if (TextUtils.equals(adType, AdType.SPLASH.adType)) {
                int timeout = SdkConfig.defaultRequestTimeout;

                com.qq.e.ads.splash.SplashADListener listener = null;
                // A listener stored on the AdInfo is reused so that it keeps its earlier state.
                // Otherwise a new one is bound to this callback. The instanceof test is already
                // false for null.
                if (adInfo.mCacheListener != null && adInfo.mCacheListener instanceof YLHSplashListener) {
                    listener = (YLHSplashListener) adInfo.mCacheListener;
                } else {
                    listener = new YLHSplashListener(adInfo, callback);
                    ((YLHSplashListener) listener).setAbsAdCallBack(adInfo, callback);
                }

                SplashAD splashAD = new SplashAD(adParameter.getActivity(), parallelStrategy.adsAppId, parallelStrategy.adId,
                        listener, timeout);
                // Clearing the container first leaves the splash as its only child.
                viewGroup.removeAllViews();
                splashAD.fetchAndShowIn(viewGroup);

            } else if (TextUtils.equals(adType, AdType.BANNER.adType)) {

                UnifiedBannerView view = (UnifiedBannerView) adInfo.mCacheObject;
                // A view may have only one parent, and addView throws IllegalStateException for a
                // view that is still attached elsewhere. The old parent is therefore emptied
                // first, which also removes any siblings the view had there.
                if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeAllViews();
                }
                viewGroup.removeAllViews();
                viewGroup.addView(view);

            } else if (TextUtils.equals(adType, AdType.INTERACTION.adType)) {

                UnifiedInterstitialAD interstitialAD = (UnifiedInterstitialAD) adInfo.mCacheObject;
                interstitialAD.close();
                interstitialAD.showAsPopupWindow(adParameter.getActivity());

            } else if (TextUtils.equals(adType, AdType.FULL_SCREEN_VIDEO.adType)) {

                UnifiedInterstitialAD interstitialAD = (UnifiedInterstitialAD) adInfo.mCacheObject;
                interstitialAD.showFullScreenAD(adParameter.getActivity());

            } else if (TextUtils.equals(adType, AdType.REWARD_VIDEO.adType)) {

                // Orientation is fixed before the reward video plays: HORIZONTAL in the ad config
                // gives landscape, and any other value gives portrait.
                adParameter.getActivity().setRequestedOrientation((SdkConfig.adConfig.getScreenOrientation() == ScreenOrientation.HORIZONTAL ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

                RewardVideoAD rewardVideoAD = (RewardVideoAD) adInfo.mCacheObject;
                rewardVideoAD.showAD();

            } else if (TextUtils.equals(adType, AdType.NATIVE_TEMPLATE.adType)) {

                NativeExpressADView adView = (NativeExpressADView) adInfo.mCacheObject;

                if (adView != null && adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                viewGroup.removeAllViews();
                viewGroup.addView(adView);

            } else if (TextUtils.equals(adType, AdType.SELF_RENDER.adType)) {

                final NativeUnifiedADData adData = (NativeUnifiedADData) adInfo.mCacheObject;

                View view = LayoutInflater.from(adParameter.getActivity()).inflate(adParameter.getLayoutId(), viewGroup, false);
                String title = adData.getTitle();
                String description = adData.getDesc();
                String iconUrl = adData.getIconUrl();
                String imgUrl = adData.getImgUrl();

                // The creative's text and URLs are copied onto the AdInfo so they can be read from
                // it after display.
                adInfo.mTitle = title;
                adInfo.mDescription = description;
                adInfo.mIconUrl = iconUrl;
                adInfo.mImageUrl = imgUrl;

                NativeAdContainer container = ImagePreloader.layoutAdView(viewGroup, view, iconUrl, title, description, imgUrl);
                YLHViewHelper.bindSelfRenderListener(view, container, adData, adInfo, callback);
            }

        } catch (Exception e) {
            // The caught exception is not passed on; the callback only receives the generic
            // show-failure code and message.
            callback.onAdError(adInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
        }
    }

}
