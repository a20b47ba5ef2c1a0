package com.quatatec.ads.model;

/**
 * One ad unit to ask for: its network, its form and its code id there.
 */
public class AdKeyInfo {
    private final AdPlatform adPlatform;
    private final AdType adType;
    private final String adUnitId;

    public AdKeyInfo(AdPlatform adPlatform, AdType adType, String adUnitId) {
        this.adPlatform = adPlatform;
        this.adType = adType;
        this.adUnitId = adUnitId;
    }

    public AdPlatform getAdPlatform() {
        return adPlatform;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
