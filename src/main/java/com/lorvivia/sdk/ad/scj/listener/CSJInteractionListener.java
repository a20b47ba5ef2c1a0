package com.lorvivia.sdk.ad.scj.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

/**
 * Interaction (pop-up) ads report like banners, and their dismissal closes the ad.
 */
public class CSJInteractionListener extends CSJBannerListener implements TTNativeExpressAd.AdInteractionListener {

    public CSJInteractionListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }

    @Override
    public void onAdDismiss() {
        mAbsAdCallBack.onAdClose(mAdInfo);
    }
}
