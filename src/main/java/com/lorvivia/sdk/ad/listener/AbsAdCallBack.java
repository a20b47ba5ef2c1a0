/*
 * Receives ad lifecycle events. Every method has an empty body, so subclasses override only the
 * events they need.
 */
package com.lorvivia.sdk.ad.listener;

import android.view.View;

import com.lorvivia.sdk.ad.entity.AdInfo;

public abstract class AbsAdCallBack {

    public void onAdLoadSuccess(AdInfo mAdInfo){};
    /**
     * errorCode comes from the platform listeners, for example AD_MGT_LOAD_ERROR.code or
     * AD_SHOW_FAILED.code.
     */
    public void onAdError(AdInfo mAdInfo, int errorCode, String msg){};
    public void onAdShow(AdInfo mAdInfo){};//广告展示回调
    public void onAdClicked(AdInfo mAdInfo){};
    public void onAdClose(AdInfo mAdInfo){};
    public void onAdVideoComplete(AdInfo mAdInfo){};
    public void onAdSkippedVideo(AdInfo mAdInfo){};
    public void onVideoRewardEvent(AdInfo mAdInfo){};//激励视频回调

    //用户自己处理广告拦截
    public void onShowError(int errorCode, String msg){};

    public void callBackSelfRenderView(View view){};//原生拆出来单独的回调

}
