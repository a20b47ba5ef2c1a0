package com.lorvivia.sdk.ad.scj.listener;

/**
 * Template feed ads report like banners: render success is the load, exposure and errors once.
 */
public class CSJNativeTemplateListener extends CSJBannerListener {

    public CSJNativeTemplateListener(com.lorvivia.sdk.ad.entity.AdInfo adInfo, com.lorvivia.sdk.ad.listener.AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }
}
