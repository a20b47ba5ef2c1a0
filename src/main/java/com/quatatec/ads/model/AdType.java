package com.quatatec.ads.model;

/**
 * The forms an ad takes; NONE for a configuration no form matches.
 */
public enum AdType {
    NONE,
    NATIVE_INTERSTITIAL,
    SPLASH,
    REWARDED,
    NATIVE_BANNER,
    NATIVE_EXPRESS,
    FULL_SCREEN_VIDEO
}
