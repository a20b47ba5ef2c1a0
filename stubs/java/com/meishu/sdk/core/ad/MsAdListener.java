/* Stand-in for the Meishu ad SDK (com.meishu.sdk.core), which can't be had here: only the members the project calls. */
package com.meishu.sdk.core.ad;

/** What a Meishu ad of type T reports; each ad type reports the events it has. */
public interface MsAdListener<T> {
    void onAdLoaded(T ad);

    void onAdError(int code, String msg);

    default void onAdExposure() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }

    default void onVideoComplete() {
    }

    default void onReward() {
    }
}
