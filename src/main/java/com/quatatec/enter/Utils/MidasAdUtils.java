package com.quatatec.enter.Utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorvivia.sdk.MidasAdSdk;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.config.AdParameter;
import com.quatatec.enter.bean.AdData;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.im.IXNSDKAdListener;

/**
 * The user centre's ads through the Midas ad SDK: a position is loaded into a container and its
 * events reach the SDK listener with the ad's data. With the Midas ads off (midasAdEnable false)
 * the position goes to the ad groups of ADUtils instead.
 */
public class MidasAdUtils {

    /** A native template (feed) ad of the position shown in the container. */
    public static void showNativeTemplateAd(Activity activity, String position, ViewGroup container, IXNSDKAdListener listener) {
        show(activity, position, container, listener);
    }

    /**
     * A splash ad of the position over the activity's content. The activity's resume and pause
     * reach the ad through a SplashAdFragment: coming back after its ad was clicked (the ad's
     * page was in front) ends the splash as a close.
     */
    public static void showSplashAd(Activity activity, String position, final IXNSDKAdListener listener) {
        final AdData[] clicked = new AdData[1];
        final boolean[] state = new boolean[2]; // paused, closed
        final IXNSDKAdListener splashListener = new IXNSDKAdListener() {
            @Override
            public void onAdShow(AdData data) {
                if (listener != null) listener.onAdShow(data);
            }

            @Override
            public void onAdClick(AdData data) {
                clicked[0] = data;
                if (listener != null) listener.onAdClick(data);
            }

            @Override
            public void onAdClose(AdData data) {
                if (state[1]) return;
                state[1] = true;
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
        };
        SplashAdFragment.getSplashAdFragment(activity.getFragmentManager()).setAdCallback(new SplashAdFragment.ADLifeCallback() {
            @Override
            public void onPause() {
                state[0] = true;
            }

            @Override
            public void onResume() {
                if (state[0] && clicked[0] != null) {
                    splashListener.onAdClose(clicked[0]);
                }
                state[0] = false;
            }
        });
        show(activity, position, activity.findViewById(android.R.id.content), splashListener);
    }

    private static void show(Activity activity, final String position, ViewGroup container, final IXNSDKAdListener listener) {
        if (!XNConstant.midasAdEnable) {
            ADUtils.showAD(activity, position, container, listener);
            return;
        }
        AdParameter parameter = new AdParameter.Builder(activity, position).setViewContainer(container).build();
        MidasAdSdk.getAdsManger().loadAd(parameter, new AbsAdCallBack() {
            @Override
            public void onAdShow(AdInfo info) {
                if (listener != null) listener.onAdShow(toAdData(position, info));
            }

            @Override
            public void onAdClicked(AdInfo info) {
                if (listener != null) listener.onAdClick(toAdData(position, info));
            }

            @Override
            public void onAdClose(AdInfo info) {
                if (listener != null) listener.onAdClose(toAdData(position, info));
            }

            @Override
            public void onVideoRewardEvent(AdInfo info) {
                if (listener != null) listener.onReward(toAdData(position, info));
            }

            // A source's own failure (onAdError) may be followed by another source's show: only
            // the position's final failure is the listener's error.
            @Override
            public void onShowError(int errorCode, String msg) {
                if (listener != null) listener.onError(errorCode, msg);
            }
        });
    }

    /** The ad's network, position and unit id as the statistics report them. */
    static AdData toAdData(String position, AdInfo info) {
        String agency = "";
        String codeId = "";
        if (info != null && info.mParallelStrategy != null) {
            agency = info.mParallelStrategy.adUnion;
            codeId = info.mParallelStrategy.adId;
        }
        AdData data = new AdData(agency, position, codeId);
        if (info != null) {
            if (info.mAdType != null) data.adType = info.mAdType;
            if (info.mTitle != null) data.adTitle = info.mTitle;
        }
        return data;
    }
}
