package com.lorvivia.sdk.ad.entity;

/**
 * 宿主的屏幕方向，决定视频广告横竖屏
 */
public enum ScreenOrientation {
    VERTICAL,
    HORIZONTAL
}
