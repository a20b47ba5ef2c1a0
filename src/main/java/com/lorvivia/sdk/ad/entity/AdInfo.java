/*
 * Carries one ad request through the SDK: its type code, chosen parallel strategy, request
 * parameters, loaded platform objects and statistics timing. Request managers fill the cache
 * fields when starting a load, and listeners read them back.
 */
package com.lorvivia.sdk.ad.entity;

import com.lorvivia.sdk.config.AdParameter;

import java.util.List;

public class AdInfo implements Comparable<AdInfo>{
    public List<ParallelStrategy> mParallelList;
    public ParallelStrategy mParallelStrategy;
    public String mTitle;
    public String mDescription;
    public String mAdType;
    public Object mCacheObject;
    public Object mExtraCacheObject;//额外的缓存对象
    public Object mCacheListener;
    public long mCacheBeginTime;
    public String mImageUrl;
    public String mIconUrl;
    public float mViewWidth;
    public float mViewHeight;

    /**
     * Reset to the current time on load success and on each show; statistics calls receive the
     * value from before the reset.
     */
    public long mOperateTempTime; // 专门为了统计使用

    public StatisticBaseProperties statisticBaseProperties;

    public StatisticBaseProperties getStatisticBaseProperties() {
        return statisticBaseProperties;
    }

    public void setStatisticBaseProperties(StatisticBaseProperties statisticBaseProperties) {
        this.statisticBaseProperties = statisticBaseProperties;
    }

    public AdParameter getAdParameter() {
        return mAdParameter;
    }

    public AdParameter mAdParameter;

    @Override
    public int compareTo(AdInfo o) {
        // Sorts by descending strategy weight: weights 5 and 3 give 3 - 5 = -2, so weight 5 comes
        // first. Both items need a non-null mParallelStrategy.
        return o.mParallelStrategy.weight - mParallelStrategy.weight;
    }
}
