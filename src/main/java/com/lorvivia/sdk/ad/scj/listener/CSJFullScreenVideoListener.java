package com.lorvivia.sdk.ad.scj.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

/**
 * Forwards full-screen video events to AbsAdCallBack one to one.
 */
public class CSJFullScreenVideoListener extends CommonListenerIntercept implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public CSJFullScreenVideoListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdShow() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onAdVideoBarClick() {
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
    public void onSkippedVideo() {
        mAbsAdCallBack.onAdSkippedVideo(mAdInfo);
    }
}
