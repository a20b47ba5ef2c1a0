package com.lorvivia.sdk.ad.ms.listener;

import com.meishu.sdk.core.ad.MsAdListener;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;

/**
 * 美数广告监听: forwards a Meishu ad's events to the callback. The loaded ad becomes the cache
 * object; a load reported while showing (the splash loads when shown) is not reported again.
 */
public class MSAdListener<T> extends CommonListenerIntercept implements MsAdListener<T> {

    public MSAdListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdLoaded(T ad) {
        if (!isToShowStatus) {
            mAdInfo.mCacheObject = ad;
            mAdInfo.mCacheListener = this;
            mAbsAdCallBack.onAdLoadSuccess(mAdInfo);
        }
    }

    @Override
    public void onAdError(int code, String msg) {
        // Once showing has started, errors become AD_SHOW_FAILED. Load-time errors keep the SDK
        // code and message.
        if (isToShowStatus) {
            mAbsAdCallBack.onAdError(mAdInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
        } else {
            mAbsAdCallBack.onAdError(mAdInfo, code, msg);
        }
    }

    @Override
    public void onAdExposure() {
        mAbsAdCallBack.onAdShow(mAdInfo);
    }

    @Override
    public void onAdClicked() {
        mAbsAdCallBack.onAdClicked(mAdInfo);
    }

    @Override
    public void onAdClosed() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }

    @Override
    public void onVideoComplete() {
        mAbsAdCallBack.onAdVideoComplete(mAdInfo);
    }

    @Override
    public void onReward() {
        mAbsAdCallBack.onVideoRewardEvent(mAdInfo);
    }
}
