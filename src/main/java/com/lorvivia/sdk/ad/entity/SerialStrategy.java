package com.lorvivia.sdk.ad.entity;

import java.util.ArrayList;

/**
 * 串行的一层策略：层内的广告源并行请求，整层失败再走下一层
 */
public class SerialStrategy {
    public String requestOrder;
    public ArrayList<ParallelStrategy> adList;
}
