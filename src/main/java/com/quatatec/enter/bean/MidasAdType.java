package com.quatatec.enter.bean;

/**
 * Ad formats identified by constant name; their declared order defines ordinal values.
 */
public enum MidasAdType {
    NATIVE_BANNER,             //banner
    NATIVE_INTERSTITIAL,       //插屏
    REWARDED_VIDEO,            //激励视频
    FULL_SCREEN_VIDEO,         //全屏视频广告
    NATIVE_TEMPLATE,           //信息流
    SPLASH                     //开屏
}
