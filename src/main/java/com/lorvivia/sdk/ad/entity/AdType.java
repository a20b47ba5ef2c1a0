/*
 * Lists the ad formats, each with a string code that is matched against AdInfo.mAdType when
 * dispatching requests and recording close statistics.
 */
package com.lorvivia.sdk.ad.entity;

public enum AdType {
        SPLASH("0"),//开屏广告(在包含广告类型的对象里统一为String,免得转换)
        BANNER("1"),//banner广告
        INTERACTION("2"),//插屏广告
        FULL_SCREEN_VIDEO("3"),//全屏视频广告
        REWARD_VIDEO("4"),//激励视频广告
        NATIVE_TEMPLATE("5"),//模版信息流广告
        SELF_RENDER("6");//自渲染信息流广告
        ;//广告类型枚举值

        public String adType;

        AdType(String adType) {
                this.adType = adType;
        }
}
