package com.lorvivia.sdk.ad.entity;

/**
 * 一层策略中并行请求的一个广告源
 */
public class ParallelStrategy implements Comparable<ParallelStrategy> {
    public String adUnion;   // 联盟名，见 Constants
    public String adId;      // 联盟的广告位id
    public String adsAppId;  // 联盟的appId
    public int weight;       // 权重，越大越优先
    public int showNum;      // 每日展示上限，0 为不限

    @Override
    public int compareTo(ParallelStrategy o) {
        // 权重高的排前面
        return o.weight - weight;
    }
}
