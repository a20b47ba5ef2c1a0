/*
 * Funnels explicit loads and preloads into one private load that validates a request and passes it
 * to StrategyManager. Checks run in a fixed order (network, parameter, global ad config,
 * position), and the first failure is reported through onShowError and ends the request.
 */
package com.lorvivia.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.utils.AdUtils;
import com.lorvivia.sdk.config.AdParameter;

import java.util.List;

import unnamed.AdErrorCode;
import unnamed.AppContextHolder;
import unnamed.FileLogger;
import unnamed.SdkConfig;

public class AdProxyManager {

    /**
     * Runs a non-preload request; if the callback is null, load substitutes a default one.
     */
    public void loadAd(AdParameter parameter, AbsAdCallBack back) {
        load(false, parameter, back);
    }

    /**
     * A null list, an empty list and blank ids are skipped without any error, and each remaining
     * id starts its own request.
     */
    public void preLoad(Activity activity, List<String> adIds) {
        if (adIds == null) return;
        if (adIds.size() == 0) return;
        for (String adId : adIds) {
            if (!TextUtils.isEmpty(adId)) {
                AdParameter parameter = new AdParameter.Builder(activity, adId).build();
                load(true, parameter, null);
            }
        }
    }

    private void load(boolean isPreLoad, AdParameter mAdParameter, AbsAdCallBack back) {
        // Preloads pass no callback, so a default one from AdUtils receives their errors.
        if (back == null) {
            back = AdUtils.buildAbsAdCallBack();
        }
        // Because the network is checked first, a null parameter while offline reports the network
        // error.
        if (!AppContextHolder.isConnected()) {
            FileLogger.log("网络未连接");
            back.onShowError(
                    AdErrorCode.HTTP_NET_WORK_DISCONNECTED_CODE.code,
                    AdErrorCode.HTTP_NET_WORK_DISCONNECTED_CODE.msg);
            return;
        }
        if (mAdParameter == null) {
            back.onShowError(AdErrorCode.AD_REQUEST_PARAMS_EXCEPTION.code,
                    AdErrorCode.AD_REQUEST_PARAMS_EXCEPTION.msg);
            return;
        }
        if (SdkConfig.adConfig == null) {
            back.onShowError(AdErrorCode.BUSINESS_AD_NO_AD_TYPE.code,
                    AdErrorCode.BUSINESS_AD_NO_AD_TYPE.msg);
            return;
        }
        if (TextUtils.isEmpty(mAdParameter.getPosition())) {
            back.onShowError(AdErrorCode.BUSINESS_AD_POSITION_EMPTY.code,
                    AdErrorCode.BUSINESS_AD_POSITION_EMPTY.msg);
            return;
        }
        // The AdInfo carries only the parameter, and the preload flag goes to the strategy beside
        // it.
        AdInfo info = new AdInfo();
        info.mAdParameter = mAdParameter;
        StrategyManager.instance().go(isPreLoad, info, back);
    }

}
