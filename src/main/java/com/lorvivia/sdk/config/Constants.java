/*
 * Identifies each ad network an ad can come from, using one string constant per network.
 */
package com.lorvivia.sdk.config;

/**
 * 广告商
 */
public class Constants {

    public final static String AD_SOURCE_FROM_MGT    = "MGT";
    public final static String AD_SOURCE_FROM_YLH    = "youlianghui";
    public final static String AD_SOURCE_FROM_CSJ    = "chuanshanjia";
    public final static String AD_SOURCE_FROM_MS     = "meishu";
}
