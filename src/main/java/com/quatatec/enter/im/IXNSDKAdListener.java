package com.quatatec.enter.im;

import com.quatatec.enter.bean.AdData;

/** What an ad shown through the SDK reports. */
public interface IXNSDKAdListener {
    void onAdShow(AdData data);

    void onAdClick(AdData data);

    void onAdClose(AdData data);

    void onError(int code, String msg);

    void onReward(AdData data);
}
