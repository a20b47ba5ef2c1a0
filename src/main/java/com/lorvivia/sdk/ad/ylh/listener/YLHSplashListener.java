/*
 * Turns splash SDK callbacks into AbsAdCallBack events for one AdInfo. Because the request only
 * fetches, onADLoaded reports load success only before the show phase. Failures are delivered on
 * the UI thread, and the container is cleared if the failure happens while showing.
 */
package com.lorvivia.sdk.ad.ylh.listener;

import android.app.Activity;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;
import unnamed.FileLogger;

public class YLHSplashListener extends CommonListenerIntercept implements SplashADListener {

    public YLHSplashListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onADDismissed() {
        //（重要）广告页面关闭
        try {
            // Any exception thrown by the close callback is swallowed, so it cannot escape into
            // the SDK's dismiss handling.
            mAbsAdCallBack.onAdClose(mAdInfo);
        }catch (Exception e){

        }

    }

    @Override
    public void onNoAD(AdError adError) {
        FileLogger.log("优量汇加载失败 : "  + adError.getErrorMsg());
        Activity activity = mAdInfo.getAdParameter().getActivity();
        // With no activity, or one that is already finishing, the failure is only logged and the
        // caller gets no error callback.
        if(activity == null || activity.isFinishing()) return;
        // The callback is posted to the UI thread because the show-phase branch removes views from
        // the container.
        activity.runOnUiThread(() -> {
            if (isToShowStatus) {
                mAdInfo.getAdParameter().getViewContainer().removeAllViews();
                mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
            } else {
                mAbsAdCallBack.onAdError(mAdInfo, adError.getErrorCode(), adError.getErrorMsg());
            }
        });
    }

    @Override
    public void onADPresent() {
        //广告页面显示
    }

    @Override
    public void onADClicked() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADExposure() {
        //广告在广告uv展现时回调
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        if(!isToShowStatus){
            mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
        }
    }


}
