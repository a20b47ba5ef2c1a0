package com.quatatec.enter.Utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorvivia.sdk.MidasAdSdk;
import com.quatatec.ads.model.AdInfo;
import com.quatatec.ads.model.AdKeyInfo;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.AdsConfig;
import com.quatatec.enter.im.IXNSDKAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user centre's ads by ad group: the group strategy orders a position's units, the first
 * is shown through the ad SDK and counted when it shows. A position the server's ad management
 * switched off (state 0) shows nothing.
 */
public class ADUtils {
    private static HashMap<String, AdsConfig.ADBean> sAdsConfig;

    public static void setAdsConfigBean(HashMap<String, AdsConfig.ADBean> config) {
        sAdsConfig = config;
    }

    private static boolean isClosed(String position) {
        AdsConfig.ADBean bean = sAdsConfig == null ? null : sAdsConfig.get(position);
        return bean != null && bean.state == 0;
    }

    /** Loads the position's units ahead of showing them; the listener hears a failure. */
    public static void loadAD(Activity activity, String position, IXNSDKAdListener listener) {
        ArrayList<AdKeyInfo> keys = GroupAdStrategy.getInstance().getAdKeyInfoList(position);
        if (isClosed(position) || keys == null || keys.isEmpty()) {
            if (listener != null) listener.onError(-1, "no ad for " + position);
            return;
        }
        List<String> unitIds = new ArrayList<>();
        for (AdKeyInfo key : keys) {
            unitIds.add(key.getAdUnitId());
        }
        MidasAdSdk.getAdsManger().preLoad(activity, unitIds);
    }

    /** Shows the position's first unit in the container. */
    public static void showAD(Activity activity, final String position, ViewGroup container, final IXNSDKAdListener listener) {
        ArrayList<AdKeyInfo> keys = GroupAdStrategy.getInstance().getAdKeyInfoList(position);
        if (isClosed(position) || keys == null || keys.isEmpty()) {
            if (listener != null) listener.onError(-1, "no ad for " + position);
            return;
        }
        final AdKeyInfo key = keys.get(0);
        MidasAdUtils.showNativeTemplateAd(activity, key.getAdUnitId(), container, new IXNSDKAdListener() {
            @Override
            public void onAdShow(AdData data) {
                GroupAdStrategy.getInstance().onAdShow(new AdInfo(position, key));
                if (listener != null) listener.onAdShow(data);
            }

            @Override
            public void onAdClick(AdData data) {
                if (listener != null) listener.onAdClick(data);
            }

            @Override
            public void onAdClose(AdData data) {
                if (listener != null) listener.onAdClose(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) listener.onError(code, msg);
            }

            @Override
            public void onReward(AdData data) {
                if (listener != null) listener.onReward(data);
            }
        });
    }
}
