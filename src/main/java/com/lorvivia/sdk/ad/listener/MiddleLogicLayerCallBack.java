/*
 * Sits between a platform listener and the caller's callback, adding statistics and frequency
 * counting before forwarding each event unchanged. It keeps a per-instance show flag. It also uses
 * AdInfo.mOperateTempTime as a running timestamp: load success and each show reset it, and the
 * show, click, close and reward statistics receive the time of the latest reset.
 */
package com.lorvivia.sdk.ad.listener;

import android.text.TextUtils;
import android.view.View;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.utils.AdUtils;
import com.lorvivia.sdk.utils.StatisticUtils;

/**
 * 用来处理一些广告统计类的事情
 */
public class MiddleLogicLayerCallBack extends AbsAdCallBack{

    /**
     * Scoped to this instance, so one wrapper adds at most one frequency count, however many times
     * onAdShow fires.
     */
    protected boolean isShowed = false;//默认未展示出来

    private AbsAdCallBack mAbsAdCallBack;

    public MiddleLogicLayerCallBack(AbsAdCallBack absAdCallBack) {
        this.mAbsAdCallBack = absAdCallBack;
    }

    @Override
    public void onAdLoadSuccess(AdInfo mAdInfo) {
        // Starts the timer that the first show statistic measures from.
        mAdInfo.mOperateTempTime =  System.currentTimeMillis();
        mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
    }

    @Override
    public void onAdError(AdInfo mAdInfo, int errorCode, String msg) {
        mAbsAdCallBack.onAdError(mAdInfo,errorCode,msg);
    }

    @Override
    public void onAdShow(AdInfo mAdInfo) {
        if(!isShowed){
            isShowed = true;
            if(mAdInfo.mParallelStrategy != null){
                //针对广告展示数量做处理一下
                AdUtils.increaseFrequencyControlCount(mAdInfo.mParallelStrategy.adId);
            }
        }
        // This must run before the reset below, so that it gets the load time or the previous show
        // time.
        StatisticUtils.advertisingOfferShow(mAdInfo, mAdInfo.mOperateTempTime);
        mAdInfo.mOperateTempTime =  System.currentTimeMillis();
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onAdClicked(AdInfo mAdInfo) {
        // Clicks do not reset the timer, so a later close still measures from the show.
        StatisticUtils.advertisingClick(mAdInfo, mAdInfo.mOperateTempTime);
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdClose(AdInfo mAdInfo) {
        // Statistics need the ad's parameters. Without them the close is still forwarded but not
        // recorded.
        if(mAdInfo.getAdParameter() != null){
            String adType = mAdInfo.mAdType;
            if(TextUtils.equals(AdType.REWARD_VIDEO.adType,adType)){//激励视频关闭
                StatisticUtils.advertisingRewardedClose(mAdInfo, mAdInfo.mOperateTempTime);
            }else{
                StatisticUtils.advertisingClose(mAdInfo, mAdInfo.mOperateTempTime);
            }
        }
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onAdVideoComplete(AdInfo mAdInfo) {
        mAbsAdCallBack.onAdVideoComplete(mAdInfo);
    }

    @Override
    public void onAdSkippedVideo(AdInfo mAdInfo) {
        mAbsAdCallBack.onAdSkippedVideo(mAdInfo);
    }

    @Override
    public void onVideoRewardEvent(AdInfo mAdInfo) {//激励视频的完成情况
        // Only reward videos that have parameters record a reward statistic. Every type is still
        // forwarded.
        if(mAdInfo.getAdParameter() != null){
            String adType = mAdInfo.mAdType;
            if(TextUtils.equals(AdType.REWARD_VIDEO.adType,adType)){//激励视频完成
                StatisticUtils.advertisingRewarded(mAdInfo, mAdInfo.mOperateTempTime);
            }
        }
        mAbsAdCallBack.onVideoRewardEvent(mAdInfo);
    }

    @Override
    public void callBackSelfRenderView(View view) {
        mAbsAdCallBack.callBackSelfRenderView(view);
    }

}
