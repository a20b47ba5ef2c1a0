/*
 * Forwards express banner ad events from the ad SDK to an AbsAdCallBack, using the AdInfo and
 * callback held by CommonListenerIntercept. Show, render failure and render success are each
 * passed on at most once per listener instance, guarded by their own flag, while clicks are passed
 * on every time. Render success writes the rendered size into AdInfo before reporting the load, so
 * CSJProxy.showAd can later lay out the view at that size.
 */
package com.lorvivia.sdk.ad.scj.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

public class CSJBannerListener extends CommonListenerIntercept implements TTNativeExpressAd.ExpressAdInteractionListener {

    /**
     * One flag per once-only event; each is set after its callback is called, so a repeat callback
     * from the SDK is dropped.
     */
    private boolean singleControlReceive = false;
    private boolean singleControlExposure = false;
    private boolean singleControlError = false;

    public CSJBannerListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdClicked(View view, int type) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        if (!singleControlExposure){
            mAbsAdCallBack.onAdShow(mAdInfo);
            singleControlExposure = true;
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (!singleControlError){
            // isToShowStatus comes from the superclass: when it is set, a render failure is
            // reported with the generic show-failed code, otherwise the SDK's own code and message
            // are passed through.
            if (isToShowStatus){
                mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
            }else {
                mAbsAdCallBack.onAdError(mAdInfo, code,msg);
            }
            singleControlError = true;
        }
    }

    @Override
    public void onRenderSuccess(View view, float mViewWidth, float mViewHeight) {
        if (!singleControlReceive){
            // The size is stored before onAdLoadSuccess so a caller reacting to the load already
            // sees the values that showAd passes to layoutAdView.
            mAdInfo.mViewWidth = mViewWidth;
            mAdInfo.mViewHeight = mViewHeight;
            mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
            singleControlReceive = true;
        }
    }
}
