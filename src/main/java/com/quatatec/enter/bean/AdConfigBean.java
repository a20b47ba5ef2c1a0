package com.quatatec.enter.bean;

import java.io.Serializable;

/**
 * Entry for one ad source. codeId starts as an empty string, so it is never null unless explicitly
 * assigned.
 */
public class AdConfigBean implements Serializable {

    public int adChannel; // 1优量汇、2穿山甲、3美数、4巨量
    public int adType; // 1原生、2插屏、3激励、4开屏、5模版
    public String adName; // 当adChannel=1时 1原生 3激励 4开屏
    public String codeId = "";
    public String thirdAppId; //当adChannel=4时才用
    public int priority; // 广告优先级，数字越大优先级越高
    public int showCount;   //广告展示次数 0 实时获取广告  n 预请求权重随机展示
    public int showNums; //广告每日展示次数
}
