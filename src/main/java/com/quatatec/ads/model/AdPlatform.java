package com.quatatec.ads.model;

/**
 * The ad networks an ad comes from; NONE for an unknown channel.
 */
public enum AdPlatform {
    NONE,
    CSJ,
    YLH
}
