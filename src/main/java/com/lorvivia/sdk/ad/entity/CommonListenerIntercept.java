/*
 * Base for platform listeners, holding the ad and the outer callback that events are forwarded to.
 */
package com.lorvivia.sdk.ad.entity;

import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

//统一监听拦截器
public class CommonListenerIntercept {
    protected AdInfo mAdInfo;//给渠道监听使用
    protected AbsAdCallBack mAbsAdCallBack;//外部监听
    protected boolean isToShowStatus;//看来完成任务时show是否已经调用过了

    public CommonListenerIntercept(AdInfo adInfo,AbsAdCallBack absAdCallBack){
        mAdInfo = adInfo;
        mAbsAdCallBack = absAdCallBack;
    }

    /**
     * Rebinds for the show step and sets the flag, so later show failures are reported as show
     * errors.
     */
    public void setAbsAdCallBack(AdInfo adInfo,AbsAdCallBack absAdCallBack){
        isToShowStatus = true;
        mAdInfo = adInfo;
        mAbsAdCallBack = absAdCallBack;
    }
}
