/*
 * Static helpers around loading and showing ads: they classify how many ad units have several
 * sources, break ties in the top weight, filter strategies against a per-day show counter, map an
 * adUnion string to a request manager or show proxy, and resume cached native ads when an activity
 * resumes. The show counter lives in LocalStorage under a key built from the local date and the
 * adId, so counts start from 0 again each day. increaseFrequencyControlCount writes this counter,
 * and the filters here and in AdCacheController read it. showAd takes the ad out of
 * AdCacheController before checking it, points a cached listener at the new callback, and then
 * dispatches by adUnion.
 */
package com.lorvivia.sdk.ad.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.CommonListenerIntercept;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;
import com.lorvivia.sdk.ad.entity.SerialStrategy;
import com.lorvivia.sdk.ad.listener.AbsAdCallBack;
import com.lorvivia.sdk.ad.listener.IAdRequestManager;
import com.lorvivia.sdk.ad.mgt.MGTRequestManager;
import com.lorvivia.sdk.ad.mgt.utils.MGTProxy;
import com.lorvivia.sdk.ad.ms.MSRequestManager;
import com.lorvivia.sdk.ad.ms.utils.MSProxy;
import com.lorvivia.sdk.ad.scj.CSJRequestManager;
import com.lorvivia.sdk.ad.scj.utils.CSJProxy;
import com.lorvivia.sdk.ad.ylh.YLHRequestManager;
import com.lorvivia.sdk.ad.ylh.utils.YLHProxy;
import com.lorvivia.sdk.config.AdParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AdErrorCode;
import unnamed.LocalStorage;
import unnamed.FileLogger;

public class AdUtils {

    /**
     * Returns an AbsAdCallBack subclass with no overrides, so it behaves exactly as AbsAdCallBack
     * defines.
     */
    public static AbsAdCallBack buildAbsAdCallBack() {
        return new AbsAdCallBack() {
        };
    }

    /**
     * type : 0=最多一个广告位有多个source 1=所有广告位都有多个source 2=有多个广告位有多个source
     */
    public static int getUnitRequestType(List<SerialStrategy> serialStrategyList) {
        // Example: three units whose adList sizes are 2, 1 and 3 give a count of 2, which differs
        // from 3 but exceeds 1, so the result is 2; an empty list gives 0 == 0 and returns 1.
        int totalAdCount = serialStrategyList.size(); // 获取总的广告位数量
        int containSourceUnitCount = 0; // 记录广告位中存在多个source的数量
        for (SerialStrategy serialStrategy : serialStrategyList) {
            if (serialStrategy.adList != null && serialStrategy.adList.size() > 1) {
                containSourceUnitCount++;
            }
        }
        if (containSourceUnitCount == totalAdCount) {
            return 1; // 这里表示所有的广告位都是多个广告源
        } else if (containSourceUnitCount > 1) {
            return 2; // 这里表示有多个广告位都是多个广告源
        }
        return 0; // 这里则最多只有一个广告位是多个广告源
    }

    // 多个广告池中可能会出现同一个权重
    public static void fixSameHighestWeight(ArrayList<ParallelStrategy> allParallelStrategyList) {
        if (allParallelStrategyList == null) return;
        if (allParallelStrategyList.size() == 0) return;
        // The first element is taken as the highest weight, so the list must already be sorted by
        // weight in descending order.
        int highestWeight = allParallelStrategyList.get(0).weight;
        ArrayList<ParallelStrategy> sameHighestWeightList = new ArrayList<>();
        for (ParallelStrategy item : allParallelStrategyList) {
            if (item.weight == highestWeight) {
                sameHighestWeightList.add(item);
            }
        }
        if (sameHighestWeightList.size() > 1) {
            int count = 0;
            // The loop indexes the full list, not the tie list, raising entries 0 to N-1 by N down
            // to 1. With weights 5, 5, 3, index 1 gets +1 and index 0 gets +2, giving 7, 6, 3 and
            // a strict order among the former ties.
            for (int i = sameHighestWeightList.size() - 1; i >= 0; i--) {
                count++;
                allParallelStrategyList.get(i).weight = allParallelStrategyList.get(i).weight + count;
            }
        }
        for (ParallelStrategy item : allParallelStrategyList) {
            FileLogger.log("weight : " + item.weight);
        }
    }

    // 修正所有的广告源按照频次控制，无效的源会被移除
    public static synchronized void fixFrequencyWithParallelStrategy(ArrayList<ParallelStrategy> allParallelStrategyList) {
        if (allParallelStrategyList == null) return;
        if (allParallelStrategyList.size() == 0) return;
        synchronized (allParallelStrategyList.iterator()) {
            for (Iterator<ParallelStrategy> iterator = allParallelStrategyList.iterator(); iterator.hasNext(); ) {
                ParallelStrategy item = iterator.next();
                if (item.showNum == 0) continue; // 不考虑频次控制
                boolean isValid = obtainFrequencyControlCount(item.adId) < item.showNum; // 是否处于频次控制内
                if (!isValid) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 使用工厂模式对广告接口进行包装
     */
    public static IAdRequestManager pickAdRequestManager(ParallelStrategy parallelStrategy) {
        if (parallelStrategy == null) return null;
        IAdRequestManager mIAdRequestManager = null;
        // An adUnion that matches none of the cases leaves the manager null, the same result as a
        // null strategy.
        switch (parallelStrategy.adUnion) {
            case "youlianghui": {
                mIAdRequestManager = new YLHRequestManager();
            }
            break;
            case "chuanshanjia": {
                mIAdRequestManager = new CSJRequestManager();
            }
            break;
            case "MGT": {
                mIAdRequestManager = new MGTRequestManager();
            }
            break;
            case "meishu": {
                mIAdRequestManager = new MSRequestManager();
            }
            break;
        }
        return mIAdRequestManager;
    }

    /**
     * 广告显示
     */
    public static void showAd(AdInfo adInfo, final AbsAdCallBack absAdCallBack) {

        FileLogger.log("显示广告");

        // The ad leaves the cache before any check, so it is not served again even when this
        // attempt fails with AD_SHOW_FAILED.
        AdCacheController.getInstance().removeAdInfoFromCache(adInfo);

        AdParameter adParameter = adInfo.mAdParameter;
        ParallelStrategy parallelStrategy = adInfo.mParallelStrategy;

        // If the cached ad object, the parameters, their activity or the strategy is missing, the
        // call ends here with AD_SHOW_FAILED and no proxy is reached.
        if (adInfo.mCacheObject == null || adParameter == null || adParameter.getActivity() == null || parallelStrategy == null) {
            absAdCallBack.onAdError(adInfo, AdErrorCode.AD_SHOW_FAILED.code, AdErrorCode.AD_SHOW_FAILED.msg);
            return;
        }

        // 由于缓存广告触发，在展示时要更新广告监听器
        if (adInfo.mCacheListener != null && adInfo.mCacheListener instanceof CommonListenerIntercept) {
            CommonListenerIntercept commonListenerIntercept = (CommonListenerIntercept) adInfo.mCacheListener;
            // Only a CommonListenerIntercept can be pointed at the new callback; any other
            // listener keeps the callback it had when the ad was loaded.
            commonListenerIntercept.setAbsAdCallBack(adInfo, absAdCallBack);
        }

        switch (parallelStrategy.adUnion) {
            case "youlianghui":
                YLHProxy.showAd(adInfo, absAdCallBack);
                break;
            case "chuanshanjia":
                CSJProxy.showAd(adInfo, absAdCallBack);
                break;
            case "MGT":
                MGTProxy.showAd(adInfo, absAdCallBack);
                break;
            case "meishu":
                MSProxy.showAd(adInfo, absAdCallBack);
                break;
            // An unrecognised adUnion shows nothing and fires no callback, after the ad has
            // already been removed from the cache.
            default:
                break;
        }
    }

    public static void increaseFrequencyControlCount(String adId) {
        int frequencyCount = obtainFrequencyControlCount(adId); // 获取当前广告源播放的频次
        frequencyCount++;
        // The new value is stored under today's key, so shows counted on one day never add to the
        // next day's count.
        LocalStorage.save(generateFrequencyControlKey(adId), frequencyCount);
    }

    public static int obtainFrequencyControlCount(String adId) {
        // A missing key reads as 0, so an adId not yet shown today passes any showNum above 0.
        return LocalStorage.getInt(generateFrequencyControlKey(adId), 0);
    }

    public static String generateFrequencyControlKey(String adId) {
        try {
            // Uses the current local time and the device's default locale; the key has the form
            // yyyy-MM-dd_adId.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String dateStr = simpleDateFormat.format(new Date());
            // 进行日期和adId的合并操作
            return dateStr + "_" + adId;
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 注册监听application生命周期，在页面恢复时恢复优量汇自渲染广告
     */
    public static void registerActivityLifecycleCallbacks(Context mContext) {
        // The context must be the Application itself; any other Context makes this cast throw
        // ClassCastException.
        Application application = (Application) mContext;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resume callback does any work: it looks up the native ad stored by
                // setYLHSelfRenderAd for this activity's class name and calls resume on it.
                if (activity != null) {
                    NativeUnifiedADData nativeUnifiedADData = AdCacheController.getInstance().getYLHSelfRenderAd(activity);
                    if (nativeUnifiedADData != null) {
                        nativeUnifiedADData.resume();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
