/*
 * Forwards the banner SDK's callbacks to the AbsAdCallBack for one AdInfo. Load success, exposure
 * and errors are each reported at most once per listener instance, while closes and clicks pass
 * through every time.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

public class YLHBannerListener extends CommonListenerIntercept implements UnifiedBannerADListener {

    /**
     * These one-shot flags are never reset. After the first receive, exposure or error, later
     * calls of the same kind are ignored, so a second load through the same listener would report
     * none of them.
     */
    private boolean singleControlReceive = false;
    private boolean singleControlExposure = false;
    private boolean singleControlError = false;

    public YLHBannerListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo,absAdCallBack);
    }


    @Override
    public void onNoAD(AdError adError) {
        if(!singleControlError){
            // When the inherited isToShowStatus is set, the SDK's error is replaced with
            // AD_SHOW_FAILED. Otherwise the SDK's own code and message are passed on.
            if(isToShowStatus){
                mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
            }else{
                mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(),adError.getErrorMsg());
            }
            singleControlError = true;
        }
    }

    @Override
    public void onADReceive() {
        if(!singleControlReceive){
            mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
            singleControlReceive = true;
        }
    }

    @Override
    public void onADExposure() {
        if(!singleControlExposure){
            mAbsAdCallBack.onAdShow(mAdInfo);
            singleControlExposure = true;
        }
    }

    @Override
    public void onADClosed() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onADClicked() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

}
