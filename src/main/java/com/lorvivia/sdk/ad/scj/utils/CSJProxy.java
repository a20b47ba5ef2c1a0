/*
 * Starts the ad SDK and shows an ad object that was loaded earlier. init(appId, force) decides
 * whether to initialise, using the app id last saved in LocalStorage, and the private init builds
 * a fixed TTAdConfig with the host app's label as its name. showAd picks a branch from
 * adInfo.mAdType and expects adInfo.mCacheObject to be the SDK type that branch casts to.
 * View-based types are mounted into the container from AdParameter, activity-based types are shown
 * by the SDK, and any exception is reported to the callback as a show failure.
 */
package com.lorvivia.sdk.ad.scj.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.config.AdParameter;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.LocalStorage;
import unnamed.ImagePreloader;

public class CSJProxy {

    /**
     * With force set, init always runs and the saved id is left as it is. Without force, init runs
     * only when appId differs from the saved id. Example: saved "A"; init("A", false) does
     * nothing; init("B", false) initialises and saves "B".
     */
    public static void init(String appId, boolean force){
        if (force){
            // Exceptions are swallowed on both paths, so the caller gets no sign that
            // initialisation failed.
            try {
                init(appId);
            }catch (Exception e){

            }
        }else {
            //不是强制初始化的，仅当appId与上次记录的不同时才初始化
            if (!TextUtils.equals(appId,LocalStorage.getString("csj_app_id_key",""))){
                try {
                    init(appId);
                    // Saved only once init went through, so a failed init is tried again.
                    LocalStorage.putString("csj_app_id_key",appId);
                }catch (Exception e){
                }
            }
        }
    }

    /**
     * Every setting except appId and appName is fixed here; AppContextHolder must already hold a
     * context, because both this method and getAppName read it.
     */
    private static void init(String appId){
        String appName = getAppName();
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3, 5)
                .supportMultiProcess(false)
                .build();
        TTAdSdk.init(AppContextHolder.getContext(),config);
    }

    /**
     * Looks up the host app's visible label through the PackageManager, using its own package
     * name, and returns a fixed literal when the name is empty or the package is not found.
     */
    private static String getAppName() {
        String appName = AppContextHolder.getContext().getPackageName();
        if (TextUtils.isEmpty(appName)){
            return "Midas";
        }
        try {
            PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appName, 0);
            if (packageInfo == null) {
                return null;
            }
            // loadLabel returns the label from the manifest, or the package name when the app has
            // no label.
            return packageInfo.applicationInfo.loadLabel(packageManager) .toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "Midas";
        }
    }

    /**
     * A type that matches no branch falls through without any callback, so the caller gets neither
     * a show nor an error for it.
     */
    public static void showAd(AdInfo adInfo, AbsAdCallBack callBack){
        try {
            String mAdType = adInfo.mAdType;
            AdParameter adParameter = adInfo.getAdParameter();
            // Read before branching, but only the splash, banner, native template and self render
            // branches use it; the other branches show through the Activity.
            ViewGroup viewContainer = adParameter.getViewContainer();

            if (TextUtils.equals(mAdType, AdType.SPLASH.adType)){
                TTSplashAd splashAd = (TTSplashAd)adInfo.mCacheObject;
                View splashView = splashAd.getSplashView();
                // A view that already has a parent makes addView throw, so an ad view still held
                // by an earlier container is removed from it first.
                if (splashView.getParent() != null && splashView.getParent() instanceof ViewGroup){
                    ViewGroup viewGroup = (ViewGroup) splashView.getParent();
                    viewGroup.removeAllViews();
                }
                viewContainer.removeAllViews();
                viewContainer.addView(splashView);
            } else if (TextUtils.equals(mAdType, AdType.BANNER.adType)){
                //用于模板Banner、模板插屏广告的展示，必须是TTNativeExpressAd的实例对象
                TTNativeExpressAd expressAd = (TTNativeExpressAd)adInfo.mCacheObject;
                View adView = expressAd.getExpressAdView();
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup){
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeAllViews();
                }
                viewContainer.removeAllViews();
                // Uses the size that CSJBannerListener stored on render success.
                ImagePreloader.layoutAdView(viewContainer,adView, adInfo.mViewWidth, adInfo.mViewHeight);
                viewContainer.addView(adView);
                // Runs after the ad view is added so the EmptyView that it adds to the container
                // comes after the removeAllViews above and stays in place.
                CSJViewHelper.bindEmptyViewAndDislikeEvent(adInfo,expressAd,callBack);
            }else if (TextUtils.equals(mAdType, AdType.INTERACTION.adType)){
                //用于模板Banner、模板插屏广告的展示，必须是TTNativeExpressAd的实例对象
                TTNativeExpressAd expressAd = (TTNativeExpressAd)adInfo.mCacheObject;
                expressAd.showInteractionExpressAd(adParameter.getActivity());
            }else if (TextUtils.equals(mAdType, AdType.FULL_SCREEN_VIDEO.adType)){
                //全屏视频广告，必须是TTFullScreenVideoAd的实例对象
                TTFullScreenVideoAd fullScreenVideoAd = (TTFullScreenVideoAd) adInfo.mCacheObject;
                fullScreenVideoAd.showFullScreenVideoAd(adParameter.getActivity());
            }else if (TextUtils.equals(mAdType, AdType.REWARD_VIDEO.adType)){
                //激励视频广告，必须是TTRewardVideoAd的实例对象
                TTRewardVideoAd rewardVideoAd = (TTRewardVideoAd) adInfo.mCacheObject;
                rewardVideoAd.showRewardVideoAd(adParameter.getActivity());
            }else if (TextUtils.equals(mAdType, AdType.NATIVE_TEMPLATE.adType)){
                //用于模板Banner、模板插屏广告的展示，必须是TTNativeExpressAd的实例对象
                TTNativeExpressAd expressAd = (TTNativeExpressAd)adInfo.mCacheObject;
                View adView = expressAd.getExpressAdView();
                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup){
                    ViewGroup viewGroup = (ViewGroup) adView.getParent();
                    viewGroup.removeAllViews();
                }
                viewContainer.removeAllViews();
                ImagePreloader.layoutAdView(viewContainer,adView, adInfo.mViewWidth, adInfo.mViewHeight);
                // Unlike the banner branch, this adds the view with explicit LayoutParams,
                // converting the rendered dp size to pixels.
                viewContainer.addView(adView,new ViewGroup.LayoutParams(AppContextHolder.dp2px(adInfo.mViewWidth), AppContextHolder.dp2px(adInfo.mViewHeight)));
                CSJViewHelper.bindEmptyViewAndDislikeEvent(adInfo,expressAd,callBack);
            }else if (TextUtils.equals(mAdType, AdType.SELF_RENDER.adType)){
                //自渲染，必须是TTFeedAd的实例对象
                TTFeedAd feedAd = (TTFeedAd) adInfo.mCacheObject;
                LayoutInflater inflater = LayoutInflater.from(adParameter.getActivity());
                // The container is passed only so the layout gets fitting LayoutParams;
                // attachToRoot is false, so the view is not added to it here.
                View view =  inflater.inflate(adParameter.getLayoutId(), viewContainer,false);
                String title = feedAd.getTitle();
                String description = feedAd.getDescription();
                // Falls back to an empty string when the icon is missing or invalid, or when the
                // image list is empty; only the first image is used.
                String iconUrl = feedAd.getIcon() != null && feedAd.getIcon().isValid() ? feedAd.getIcon().getImageUrl() : "";
                String imageUrl = feedAd.getImageList() != null && feedAd.getImageList().size() > 0 ? feedAd.getImageList().get(0).getImageUrl() : "";
                // Copied onto AdInfo so the ad's content can be read from it after showing.
                adInfo.mTitle = title;
                adInfo.mDescription = description;
                adInfo.mIconUrl = iconUrl;
                adInfo.mImageUrl = imageUrl;
                ImagePreloader.layoutAdView(viewContainer,view,iconUrl,title,description,imageUrl);
                CSJViewHelper.bindSelfRenderListener(view,feedAd,adInfo,callBack);
            }
        }catch (Exception e){
            // Catches a wrong mCacheObject type, a null AdParameter or container and SDK errors
            // alike, and reports all of them as the same show failure.
            callBack.onAdError(adInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
        }
    }

}
