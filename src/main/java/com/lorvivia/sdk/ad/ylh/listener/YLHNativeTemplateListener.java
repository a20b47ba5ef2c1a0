/*
 * Drives a native express ad from load to render. The first loaded view is rendered, and only a
 * successful render counts as load success. On that success the view and this listener are stored
 * in the AdInfo cache, which the request method leaves empty. Load failures follow the show-status
 * mapping, while render failures always report AD_RENDER_FAILED.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import java.util.List;

import unnamed.AdErrorCode;

public class YLHNativeTemplateListener extends CommonListenerIntercept implements NativeExpressAD.NativeExpressADListener {
    public YLHNativeTemplateListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo,absAdCallBack);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // An empty result is fed into onNoAD as YLH_AD_DATA_EMPTY, so it gets the same show-status
        // handling as a real no-fill. Views after the first are never rendered.
        if(adList == null || adList.size() == 0 || adList.get(0) == null){
            onNoAD(new AdError(AdErrorCode.YLH_AD_DATA_EMPTY.code,AdErrorCode.YLH_AD_DATA_EMPTY.msg));
            return;
        }
        adList.get(0).render();
    }

    @Override
    public void onNoAD(AdError adError) {
        if(isToShowStatus){
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code,AdErrorCode.AD_SHOW_FAILED.msg);
        }else{
            mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(),adError.getErrorMsg());
        }
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        mAdInfo.mCacheObject = view;
        mAdInfo.mCacheListener = this;
        mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        // This is reported regardless of isToShowStatus, and the AdInfo cache stays unset.
        mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_RENDER_FAILED.code,AdErrorCode.AD_RENDER_FAILED.msg);
    }
}
