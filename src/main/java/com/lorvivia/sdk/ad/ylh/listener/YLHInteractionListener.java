/*
 * Bridges the interstitial SDK's listener to AbsAdCallBack for the interstitial request. Load,
 * exposure, click and close each map one-to-one to a callback, while the opened, left-application
 * and video-cached events are ignored.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

public class YLHInteractionListener extends CommonListenerIntercept implements UnifiedInterstitialADListener {

    public YLHInteractionListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo,absAdCallBack);
    }

    @Override
    public void onADReceive() {
        mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
    }

    @Override
    public void onNoAD(AdError adError) {
        // The reported error depends on the inherited isToShowStatus. While it is set, every
        // failure becomes AD_SHOW_FAILED; otherwise the SDK's own code and message are forwarded.
        if(isToShowStatus){
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
        }else{
            mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(),adError.getErrorMsg());
        }

    }

    @Override
    public void onADExposure() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onADClicked() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onADOpened() {

    }


    @Override
    public void onVideoCached() {

    }
}
