/*
 * Loads reward videos through the Mintegral SDK. It creates a handler for the strategy's ad id,
 * attaches a listener that forwards events to the caller's callback, starts the load and keeps
 * both objects on the AdInfo.
 */
package com.lorvivia.sdk.ad.mgt;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.mgt.listener.MGTRewardVideoListener;

import unnamed.AppContextHolder;

public class MGTRequestManager extends IAdRequestManager {
    @Override
    public void requestSplashAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }

    @Override
    public void requestBannerAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }

    @Override
    public void requestInteractionAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }

    @Override
    public void requestFullScreenVideoAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }

    @Override
    public void requestRewardVideoAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        // adInfo.mParallelStrategy must be non-null, because its adId is the placement passed to
        // the handler.
        MTGRewardVideoHandler mvRewardVideoHandler = new MTGRewardVideoHandler(AppContextHolder.getContext(), adInfo.mParallelStrategy.adId);
        MGTRewardVideoListener mgtRewardVideoListener = new MGTRewardVideoListener(adInfo,absAdCallBack);
        mvRewardVideoHandler.setRewardVideoListener(mgtRewardVideoListener);
        mvRewardVideoHandler.load();//加载
        // The listener's onVideoLoadSuccess reads mCacheObject and checks isReady on it. Success
        // is reported only when this field holds the handler.
        adInfo.mCacheObject = mvRewardVideoHandler;//赋值
        adInfo.mCacheListener = mgtRewardVideoListener;//赋值
    }

    @Override
    public void requestNativeTemplateAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }

    @Override
    public void requestSelfRenderAd(AdInfo adInfo, AbsAdCallBack absAdCallBack) {

    }
}
