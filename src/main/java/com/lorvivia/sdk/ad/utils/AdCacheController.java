/*
 * Keeps an in-memory, process-wide cache of loaded ads grouped by scene string, plus one native ad
 * per activity class. saveAdInfoIntoCache stamps and inserts an AdInfo, replacing an earlier entry
 * with the same adId, and keeps each scene list in AdInfo's natural order. obtainAdInfoFromCache
 * and obtainAllCache drop entries that are older than SdkConfig.adsSourceValidTime or have reached
 * today's show count from AdUtils before handing ads out. removeAdInfoFromCache finds the scene
 * through the ad's parameter position, so it only reaches entries saved under a scene equal to
 * that position. The maps are plain HashMaps with no locking around them.
 */
package com.lorvivia.sdk.ad.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.ParallelStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.FileLogger;
import unnamed.SdkConfig;

/**
 * description : 缓存控制器
 */
public class AdCacheController {

    /**
     * Created eagerly, and the private constructor leaves getInstance as the only way to reach the
     * shared maps.
     */
    private static AdCacheController sInstance = new AdCacheController();
    private HashMap<String, ArrayList<AdInfo>> mAdCacheMap = new HashMap<>();
    /**
     * Keyed by the activity's simple class name, so two activities of the same class share one
     * slot and a later ad overwrites the earlier one.
     */
    HashMap<String, NativeUnifiedADData> mSelfRenderAdCache = new HashMap<>();

    public static AdCacheController getInstance() {
        return sInstance;
    }

    private AdCacheController() {
    }

    public void saveAdInfoIntoCache(String scene, AdInfo adInfo) {
        ArrayList<AdInfo> adInfoList = mAdCacheMap.get(scene);
        // 如果还没有这个场景的缓存记录
        if (adInfoList == null) {
            // A new list is only put into the map at the end, after the add and the sort.
            adInfoList = new ArrayList<>();
        }
        // 有的话检查是否要覆盖原先的
        for (int i = 0; i < adInfoList.size(); i++) {
            AdInfo item = adInfoList.get(i);
            // Only the first entry with a matching adId is removed before the new one is appended,
            // so saving the same ad again refreshes it rather than duplicating it.
            if (TextUtils.equals(item.mParallelStrategy.adId, adInfo.mParallelStrategy.adId)) {
                adInfoList.remove(i);
                break;
            }
        }
        // 记录缓存发生的时间
        adInfo.mCacheBeginTime = System.currentTimeMillis();
        adInfoList.add(adInfo);
        // 再排序
        Collections.sort(adInfoList);
        mAdCacheMap.put(scene, adInfoList);
    }

    /**
     * Returns the head of the scene list if it is still usable; otherwise it discards the head and
     * retries on the shorter list, ending with null once the list is empty.
     */
    public AdInfo obtainAdInfoFromCache(String scene) {
        ArrayList<AdInfo> adInfoList = mAdCacheMap.get(scene);
        if (adInfoList == null) {
            return null;
        }
        FileLogger.log("cache size : " + adInfoList.size());
        if (adInfoList.size() > 0) {
            AdInfo adInfo = adInfoList.get(0);
            if (adInfo == null) {
                return null;
            }
            ParallelStrategy parallelStrategy = adInfo.mParallelStrategy;
            if (parallelStrategy != null) {
                // 不控制播放频次
                if (parallelStrategy.showNum == 0) {
                    return adInfo;
                }
                // Example: with showNum 3 and today's count already 3, 3 < 3 is false, so the head
                // is removed even if it is still fresh; with a count of 2 and an age below
                // adsSourceValidTime it is returned.
                boolean isDataValid = System.currentTimeMillis() - adInfo.mCacheBeginTime < SdkConfig.adsSourceValidTime;
                boolean isFrequencyHighAllowShow = AdUtils.obtainFrequencyControlCount(parallelStrategy.adId) < parallelStrategy.showNum;
                // 如果缓存的广告在有效时长之内，且未超过播放的频次，则直接返回
                if (isDataValid && isFrequencyHighAllowShow) {
                    return adInfo;
                }
                // 走到这里则表示超出了频次或过期了，也清理掉
                try {
                    adInfoList.remove(adInfo);
                } catch (Exception | Error ignore) {
                    return obtainAdInfoFromCache(scene);
                }
                return obtainAdInfoFromCache(scene);
            }
        }
        return null;
    }

    /**
     * 获取缓存池中所有有效的缓存数据
     */
    public ArrayList<AdInfo> obtainAllCache(String scene) {
        // Unlike obtainAdInfoFromCache, this keeps walking past a bad entry and prunes every
        // expired or over-limit ad except those with showNum 0. It then returns the live list held
        // in the map, so a caller's changes to it change the cache.
        ArrayList<AdInfo> adInfoList = mAdCacheMap.get(scene);
        if (adInfoList == null) {
            return null;
        }
        try {
            if (adInfoList.size() > 0) {
                synchronized (adInfoList.iterator()) {
                    for (Iterator<AdInfo> iterator = adInfoList.iterator(); iterator.hasNext(); ) {
                        AdInfo adInfo = iterator.next();
                        ParallelStrategy item = adInfo.mParallelStrategy;
                        // 不控制频次
                        if (item.showNum == 0) continue;
                        // An entry is dropped if either test fails: the count is at or above
                        // showNum, or the age is at or above the valid time.
                        boolean isDataInvalid = AdUtils.obtainFrequencyControlCount(item.adId) >= item.showNum ||
                                System.currentTimeMillis() - adInfo.mCacheBeginTime >= SdkConfig.adsSourceValidTime;
                        // 广告过期或者播放次数超过阈值，则会从父层缓存池中移除
                        if (isDataInvalid) {
                            try {
                                iterator.remove();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }
        // 在获取前，进行排序
        if (adInfoList.size() > 0) Collections.sort(adInfoList);
        return adInfoList;
    }

    public void removeAdInfoFromCache(AdInfo adInfo) {
        try {
            // The scene is taken from the ad's parameter position rather than passed in; a null
            // mAdParameter or strategy throws, the catch swallows it, and the cache is left
            // unchanged.
            String scene = adInfo.mAdParameter.getPosition();
            ArrayList<AdInfo> adInfoList = mAdCacheMap.get(scene);
            if (adInfoList == null) {
                return;
            }
            String adId = adInfo.mParallelStrategy.adId;
            synchronized (adInfoList.iterator()) {
                for (Iterator<AdInfo> iterator = adInfoList.iterator(); iterator.hasNext(); ) {
                    AdInfo item = iterator.next();
                    // Every entry with this adId is removed, not just the first one.
                    if (TextUtils.equals(adId, item.mParallelStrategy.adId)) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void removeAllAdInfoFromCache(String scene) {
        // Drops the scene's whole list; a list reference returned earlier by obtainAllCache is no
        // longer tied to the map.
        mAdCacheMap.remove(scene);
    }

    /**
     * 缓存优量汇的自渲染广告
     */

    public void setYLHSelfRenderAd(Activity activity, NativeUnifiedADData ad) {
        if (activity != null) {
            mSelfRenderAdCache.put(activity.getClass().getSimpleName(), ad);
        }
    }

    public NativeUnifiedADData getYLHSelfRenderAd(Activity activity) {
        return mSelfRenderAdCache.get(activity.getClass().getSimpleName());
    }


}
