/*
 * Routes an ad request to the format-specific loader that each ad platform implements. requestAd
 * compares AdInfo.mAdType with the AdType codes and calls the single matching abstract method,
 * passing the same callback along. Implementations start the platform load and report results
 * through that callback.
 */
package com.lorvivia.sdk.ad.listener;

import android.text.TextUtils;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;

public abstract class IAdRequestManager {

    /**
     * adInfo must be non-null. Only its parameters and its type code are checked here.
     */
    public void requestAd(AdInfo adInfo, AbsAdCallBack absAdCallBack){
        // A request without parameters is dropped silently: no loader runs and the callback gets
        // no error.
        if(adInfo.getAdParameter() == null){
            return;
        }
        // TextUtils.equals accepts a null mAdType. A null or unknown code matches no branch, so
        // nothing is requested and no callback fires. For example, "4" reaches
        // requestRewardVideoAd.
        if(TextUtils.equals(AdType.SPLASH.adType,adInfo.mAdType)){
            requestSplashAd(adInfo,absAdCallBack);//请求开屏广告
        }else if(TextUtils.equals(AdType.BANNER.adType,adInfo.mAdType)){
            requestBannerAd(adInfo,absAdCallBack);//请求Banner广告
        }else if(TextUtils.equals(AdType.INTERACTION.adType,adInfo.mAdType)){
            requestInteractionAd(adInfo,absAdCallBack);//请求插屏广告
        }else if(TextUtils.equals(AdType.FULL_SCREEN_VIDEO.adType,adInfo.mAdType)){
            requestFullScreenVideoAd(adInfo,absAdCallBack);//请求全屏视频
        }else if(TextUtils.equals(AdType.REWARD_VIDEO.adType,adInfo.mAdType)){
            requestRewardVideoAd(adInfo,absAdCallBack);//请求激励视频
        }else if(TextUtils.equals(AdType.NATIVE_TEMPLATE.adType,adInfo.mAdType)){
            requestNativeTemplateAd(adInfo,absAdCallBack);//请求模版模式广告
        }else if(TextUtils.equals(AdType.SELF_RENDER.adType,adInfo.mAdType)){
            requestSelfRenderAd(adInfo,absAdCallBack);//请求自渲染广告
        }
    }

    //请求开屏广告
    public abstract void requestSplashAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求Banner广告
    public abstract void requestBannerAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求插屏广告
    public abstract void requestInteractionAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求全屏视频
    public abstract void requestFullScreenVideoAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求激励视频
    public abstract void requestRewardVideoAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求模版模式广告
    public abstract void requestNativeTemplateAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);

    //请求自渲染广告
    public abstract void requestSelfRenderAd(AdInfo adInfo, AbsAdCallBack absAdCallBack);


}
