package com.lorvivia.sdk.ad.entity;

/**
 * 一次广告位请求的统计公共属性，StatisticUtils.singleStatisticBegin 创建，随每条统计事件上报
 */
public class StatisticBaseProperties {
    public String sessionId;     // 本次请求的标识
    public String position;      // 广告位
    public String priorityS;     // 当前请求的层级顺序

    public StatisticBaseProperties(String sessionId, String position) {
        this.sessionId = sessionId;
        this.position = position;
    }

    public void setPriorityS(String priorityS) {
        this.priorityS = priorityS;
    }
}
