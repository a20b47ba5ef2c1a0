package com.quatatec.ads.model;

/**
 * An ad as shown: the position it was asked for and the unit that filled it.
 */
public class AdInfo {
    private final String adPosition;
    private final AdKeyInfo adKeyInfo;

    public AdInfo(String adPosition, AdKeyInfo adKeyInfo) {
        this.adPosition = adPosition;
        this.adKeyInfo = adKeyInfo;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public AdKeyInfo getAdKeyInfo() {
        return adKeyInfo;
    }
}
