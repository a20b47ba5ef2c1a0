/*
 * Turns a position's ordered ad units into ad SDK requests and works through them one at a time.
 * sources builds one AdInfo per unit and skips units whose platform is NONE. loadAD fires all of
 * them at once and parks each loaded ad in AdCacheController under the position. showAD goes
 * through showFrom, which reuses a cached ad with the same unit id before requesting, and moves to
 * the next source only when one fails before loading. Every call reads the static ad-management
 * map that setAdsConfigBean sets; until it is set, no position counts as closed.
 */
package com.quatatec.enter.Utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.utils.AdCacheController;
import com.lorvivia.sdk.ad.utils.AdUtils;
import com.lorvivia.sdk.config.AdParameter;
import com.quatatec.ads.model.AdKeyInfo;
import com.quatatec.ads.model.AdPlatform;
import com.quatatec.enter.bean.AdsConfig;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.im.IXNSDKAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.ParallelStrategyChecker;

/**
 * The user centre's ads by ad group (the ad SDK's strategy not in use): GroupAdStrategy orders a
 * position's sources, each is asked on its network (CSJ or YLH) through the ad SDK's request
 * managers, and the first that loads is shown and counted. A position the server's ad
 * management switched off (state 0) shows nothing.
 */
public class ADUtils {
    /**
     * Ad-management beans keyed by position; null until setAdsConfigBean runs, and replaced whole
     * on each call.
     */
    private static HashMap<String, AdsConfig.ADBean> sAdsConfig;

    public static void setAdsConfigBean(HashMap<String, AdsConfig.ADBean> config) {
        sAdsConfig = config;
    }

    /**
     * Only an explicit state of 0 closes a position; a missing map, a missing bean or any other
     * state leaves it open.
     */
    private static boolean isClosed(String position) {
        AdsConfig.ADBean bean = sAdsConfig == null ? null : sAdsConfig.get(position);
        return bean != null && bean.state == 0;
    }

    /**
     * Loads the position's sources ahead of showing them; each that loads waits in the ad cache
     * for showAD. The listener hears each failure.
     */
    public static void loadAD(Activity activity, final String position, final IXNSDKAdListener listener) {
        // Unlike showAD, every source is requested at once, with no order or fallback, and nothing
        // is shown here.
        List<AdInfo> sources = sources(activity, position, null);
        if (sources == null) {
            if (listener != null) listener.onError(-1, "no ad for " + position);
            return;
        }
        for (AdInfo source : sources) {
            request(source, new AbsAdCallBack() {
                @Override
                public void onAdLoadSuccess(AdInfo info) {
                    // Cached under the position so that a later showFrom can match it by unit id
                    // instead of requesting it again.
                    AdCacheController.getInstance().saveAdInfoIntoCache(position, info);
                }

                @Override
                public void onAdError(AdInfo info, int errorCode, String msg) {
                    // Errors are reported per source, so a position whose three sources all fail
                    // calls onError three times.
                    if (listener != null) listener.onError(errorCode, msg);
                }
            });
        }
    }

    /** Shows in the container the first of the position's sources, in the group's order, that loads. */
    public static void showAD(Activity activity, final String position, ViewGroup container, final IXNSDKAdListener listener) {
        List<AdInfo> sources = sources(activity, position, container);
        if (sources == null) {
            if (listener != null) listener.onError(-1, "no ad for " + position);
            return;
        }
        // sources never returns an empty list, so index 0 always exists here.
        showFrom(sources, 0, position, listener);
    }

    private static void showFrom(final List<AdInfo> sources, final int index, final String position, final IXNSDKAdListener listener) {
        // Reached only after every source has failed before loading.
        if (index >= sources.size()) {
            if (listener != null) listener.onError(-1, "no source of " + position + " loaded");
            return;
        }
        final AdInfo source = sources.get(index);
        AbsAdCallBack callBack = new AbsAdCallBack() {
            // Set once an ad has loaded, so a later error is reported to the listener instead of
            // moving on to the next source.
            private boolean loaded;

            @Override
            public void onAdLoadSuccess(AdInfo info) {
                loaded = true;
                // The same callback goes to the show, so that the show, click, close and reward
                // events below reach the listener.
                AdUtils.showAd(info, this);
            }

            @Override
            public void onAdShow(AdInfo info) {
                // Counts the show against the group's unit, recovered from the AdKeyInfo that
                // sources stored in mExtraCacheObject.
                GroupAdStrategy.getInstance().onAdShow(new com.quatatec.ads.model.AdInfo(position, (AdKeyInfo) source.mExtraCacheObject));
                if (listener != null) listener.onAdShow(MidasAdUtils.toAdData(position, info));
            }

            @Override
            public void onAdClicked(AdInfo info) {
                if (listener != null) listener.onAdClick(MidasAdUtils.toAdData(position, info));
            }

            @Override
            public void onAdClose(AdInfo info) {
                if (listener != null) listener.onAdClose(MidasAdUtils.toAdData(position, info));
            }

            @Override
            public void onVideoRewardEvent(AdInfo info) {
                if (listener != null) listener.onReward(MidasAdUtils.toAdData(position, info));
            }

            @Override
            public void onAdError(AdInfo info, int errorCode, String msg) {
                // Before a load, a failure falls through to the next source. With three sources
                // where the first fails, index 1 is tried next, and after the third fails the
                // listener hears that no source loaded.
                if (loaded) {
                    if (listener != null) listener.onError(errorCode, msg);
                } else {
                    showFrom(sources, index + 1, position, listener);
                }
            }
        };
        // An ad that loadAD preloaded for this position and unit is shown at once. It takes this
        // call's parameter so that it shows in the current activity and container.
        ArrayList<AdInfo> cached = AdCacheController.getInstance().obtainAllCache(position);
        if (cached != null) {
            for (AdInfo ad : cached) {
                if (TextUtils.equals(ad.mParallelStrategy.adId, source.mParallelStrategy.adId)) {
                    ad.mAdParameter = source.mAdParameter;
                    callBack.onAdLoadSuccess(ad);
                    return;
                }
            }
        }
        request(source, callBack);
    }

    private static void request(AdInfo source, AbsAdCallBack callBack) {
        // The strategy goes through ParallelStrategyChecker before pickAdRequestManager chooses a
        // manager by it.
        ParallelStrategyChecker.check(source.mParallelStrategy);
        AdUtils.pickAdRequestManager(source.mParallelStrategy).requestAd(source, callBack);
    }

    /** The position's sources in the group's order as requests of the ad SDK; null when it has none. */
    private static List<AdInfo> sources(Activity activity, String position, ViewGroup container) {
        ArrayList<AdKeyInfo> keys = GroupAdStrategy.getInstance().getAdKeyInfoList(position);
        // Null when the activity is missing, the position is closed or the group knows no units;
        // both callers turn null into onError(-1).
        if (activity == null || isClosed(position) || keys == null) {
            return null;
        }
        // The context holder is filled from the first activity seen, and only when nothing has set
        // it before.
        if (AppContextHolder.getContext() == null) {
            AppContextHolder.init(activity.getApplicationContext());
        }
        List<AdInfo> sources = new ArrayList<>();
        for (AdKeyInfo key : keys) {
            // Units of an unknown network are skipped; if every unit is skipped, the list is empty
            // and null is returned.
            if (key.getAdPlatform() == AdPlatform.NONE) continue;
            boolean csj = key.getAdPlatform() == AdPlatform.CSJ;
            ParallelStrategy strategy = new ParallelStrategy();
            strategy.adUnion = csj ? "chuanshanjia" : "youlianghui";
            strategy.adsAppId = csj ? XNConstant.sCSJAppId : XNConstant.sYLHAppId;
            strategy.adId = key.getAdUnitId();
            // Weight is the unit count minus the sources added so far: with 3 units and none
            // skipped, the weights are 3, 2 and 1, so earlier units rank higher.
            strategy.weight = keys.size() - sources.size();
            AdInfo info = new AdInfo();
            info.mParallelStrategy = strategy;
            info.mAdType = adType(key);
            info.mExtraCacheObject = key;
            // Each source carries its own parameter for this activity and container; for loadAD
            // the container is null.
            info.mAdParameter = new AdParameter.Builder(activity, position).setViewContainer(container).build();
            sources.add(info);
        }
        return sources.isEmpty() ? null : sources;
    }

    /** The ad SDK's form for the group's ad type. */
    private static String adType(AdKeyInfo key) {
        // NATIVE_EXPRESS and NONE have no case here, so they map to the SDK's native template
        // form.
        switch (key.getAdType()) {
            case NATIVE_INTERSTITIAL:
                return com.lorvivia.sdk.ad.entity.AdType.INTERACTION.adType;
            case SPLASH:
                return com.lorvivia.sdk.ad.entity.AdType.SPLASH.adType;
            case REWARDED:
                return com.lorvivia.sdk.ad.entity.AdType.REWARD_VIDEO.adType;
            case NATIVE_BANNER:
                return com.lorvivia.sdk.ad.entity.AdType.BANNER.adType;
            case FULL_SCREEN_VIDEO:
                return com.lorvivia.sdk.ad.entity.AdType.FULL_SCREEN_VIDEO.adType;
            default:
                return com.lorvivia.sdk.ad.entity.AdType.NATIVE_TEMPLATE.adType;
        }
    }
}
