package com.lorvivia.sdk.ad.mgt.utils;

import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.MTGSdk;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.AdType;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.LocalStorage;

/**
 * 代理类，封装Mintegral SDK的初始化与展示
 */
public class MGTProxy {

    /**
     * With force, init always runs. Otherwise it runs only when appId differs from the one saved
     * under "mgt_app_id_key", which is then saved even if init threw.
     */
    public static void init(String appId, boolean force) {
        if (force) {
            try {
                init(appId);
            } catch (Exception e) {
                // do-nothing
            }
        } else if (!TextUtils.equals(appId, LocalStorage.getString("mgt_app_id_key", ""))) {
            try {
                init(appId);
            } catch (Exception e) {
                // do-nothing
            } finally {
                LocalStorage.putString("mgt_app_id_key", appId);
            }
        }
    }

    private static void init(String appId) {
        MTGSdk.init(AppContextHolder.getContext(), appId);
    }

    /**
     * Only reward video exists for Mintegral. A handler that is not ready reports the failure
     * through its listener (onShowFail), any exception here as AD_SHOW_FAILED.
     */
    public static void showAd(AdInfo adInfo, AbsAdCallBack callBack) {
        try {
            if (TextUtils.equals(adInfo.mAdType, AdType.REWARD_VIDEO.adType)) {
                MTGRewardVideoHandler handler = (MTGRewardVideoHandler) adInfo.mCacheObject;
                handler.show(adInfo.getAdParameter().getActivity());
            }
        } catch (Exception e) {
            callBack.onAdError(adInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
        }
    }
}
