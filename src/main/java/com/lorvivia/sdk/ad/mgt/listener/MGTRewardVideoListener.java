/*
 * Adapts reward-video handler events to AbsAdCallBack and passes the stored AdInfo with each one.
 * Load success is reported only when the cached handler is ready. Load failures map to
 * AD_MGT_LOAD_ERROR. A show failure maps to AD_SHOW_FAILED after setAbsAdCallBack has run, and to
 * the load error before that. A close after a complete view fires the reward event before the
 * close.
 */
package com.lorvivia.sdk.ad.mgt.listener;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;
import unnamed.FileLogger;

/**
 * Mintegral激励视频监听
 */
public class MGTRewardVideoListener extends CommonListenerIntercept implements RewardVideoListener {

    public MGTRewardVideoListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onLoadSuccess(String placementId) {

    }

    @Override
    public void onVideoLoadSuccess(String placementId) {
        // If mCacheObject is not a handler, or the handler is not ready, nothing is reported for
        // this event.
        if(mAdInfo.mCacheObject instanceof MTGRewardVideoHandler){
            MTGRewardVideoHandler mvRewardVideoHandler = (MTGRewardVideoHandler) mAdInfo.mCacheObject;
            if(mvRewardVideoHandler.isReady()){
                mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
            }
        }
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        FileLogger.log("MGT :onVideoLoadFail "+errorMsg);
        mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_MGT_LOAD_ERROR.code,errorMsg);
    }

    @Override
    public void onAdShow() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onShowFail(String errorMsg) {
        FileLogger.log("MGT :onShowFail "+errorMsg);
        // Before setAbsAdCallBack sets the flag, a show failure counts as a load failure and
        // carries the platform's message.
        if(isToShowStatus){
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);//展示失败
        }else{
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_MGT_LOAD_ERROR.code,errorMsg);
        }
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onVideoComplete(String placementId) {
        mAbsAdCallBack.onAdVideoComplete(mAdInfo);
    }

    @Override
    public void onEndcardShow(String placementId) {

    }

    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        // The reward is sent before the close. An incomplete view sends only the close.
        if(isCompleteView){//看完了
            mAbsAdCallBack.onVideoRewardEvent(mAdInfo);
        }
        mAbsAdCallBack.onAdClose(mAdInfo);
    }
}
