package com.lorvivia.sdk.ad.scj.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

/**
 * Forwards splash events to AbsAdCallBack; a skip or the end of the splash time closes the ad.
 */
public class CSJSplashListener extends CommonListenerIntercept implements TTSplashAd.AdInteractionListener {

    public CSJSplashListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdClicked(View view, int type) {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdShow(View view, int type) {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onAdSkip() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onAdTimeOver() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }
}
