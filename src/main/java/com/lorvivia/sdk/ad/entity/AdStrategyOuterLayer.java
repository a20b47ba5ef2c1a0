package com.lorvivia.sdk.ad.entity;

import java.util.List;

/**
 * 服务端下发的一个广告位的策略
 */
public class AdStrategyOuterLayer {
    public String adStrategyId;
    public String adType;   // AdType.adType
    public List<SerialStrategy> adsStrategy;
}
