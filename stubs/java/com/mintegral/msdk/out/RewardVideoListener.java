/* Stand-in for the Mintegral ad SDK (com.mintegral.msdk), which can't be had here: only the members the project calls. */
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String placementId);

    void onVideoComplete(String placementId);

    void onEndcardShow(String placementId);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);
}
