/*
 * Maps reward video events from the ad SDK one to one onto AbsAdCallBack, using the AdInfo and
 * callback held by CommonListenerIntercept. Unlike the banner listener it keeps no flags, so each
 * SDK callback is forwarded every time it arrives. A player error is reported with the fixed
 * VIDEO_PLAYER_ERROR code and message instead of any SDK detail.
 */
package com.lorvivia.sdk.ad.scj.listener;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

public class CSJRewardVideoListener extends CommonListenerIntercept implements TTRewardVideoAd.RewardAdInteractionListener {

    public CSJRewardVideoListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdShow() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onAdVideoBarClick() {
        // Clicks on the video bar are the only interaction reported as an ad click.
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdClose() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onVideoComplete() {
        mAbsAdCallBack.onAdVideoComplete(mAdInfo);
    }

    @Override
    public void onVideoError() {
        // The SDK gives no detail here, so the fixed player error code and message are sent.
        mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.VIDEO_PLAYER_ERROR.code,AdErrorCode.VIDEO_PLAYER_ERROR.msg);
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        // The reward event fires only when the SDK marks it verified; the amount and name
        // are not passed on.
        if (verify){
            mAbsAdCallBack.onVideoRewardEvent(mAdInfo);
        }
    }

    @Override
    public void onSkippedVideo() {
        mAbsAdCallBack.onAdSkippedVideo(mAdInfo);
    }
}
