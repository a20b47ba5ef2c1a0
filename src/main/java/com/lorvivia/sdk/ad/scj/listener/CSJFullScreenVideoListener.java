package com.lorvivia.sdk.ad.scj.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

/**
 * Forwards full-screen video events to AbsAdCallBack one to one, as the reward-video listener
 * does for the same events.
 */
public class CSJFullScreenVideoListener extends CSJRewardVideoListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public CSJFullScreenVideoListener(AdInfo adInfo, AbsAdCallBack absAdCallBack) {
        super(adInfo, absAdCallBack);
    }
}
