/*
 * Maps reward video SDK events onto AbsAdCallBack for one AdInfo. Load, expose, reward, click,
 * video completion and close each become one callback, while the show and video-cached events are
 * ignored.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

public class YLHRewardVideoListener extends CommonListenerIntercept implements RewardVideoADListener {

    public YLHRewardVideoListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo,absAdCallBack);
    }

    @Override
    public void onADLoad() {
        mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {

    }

    /**
     * The SDK's onADExpose, not onADShow, is what triggers onAdShow.
     */
    @Override
    public void onADExpose() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onReward() {
        mAbsAdCallBack.onVideoRewardEvent(mAdInfo);
    }

    @Override
    public void onADClick() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onVideoComplete() {
        mAbsAdCallBack.onAdVideoComplete(mAdInfo);
    }

    @Override
    public void onADClose() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onError(AdError adError) {
        // Failures during the show phase, marked by the inherited isToShowStatus, become
        // AD_SHOW_FAILED. Load failures keep the SDK's code and message.
        if(isToShowStatus){
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
        }else{
            mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(),adError.getErrorMsg());
        }
    }
}
