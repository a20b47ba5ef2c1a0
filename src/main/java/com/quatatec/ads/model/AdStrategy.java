package com.quatatec.ads.model;

import java.util.ArrayList;

/**
 * Decides which ad units a position asks, in which order, from a configuration of type T;
 * counts what was shown.
 */
public abstract class AdStrategy<T> {

    public abstract void init(T config);

    /** The units to try for the position, first first; null when the position is unknown. */
    public abstract ArrayList<AdKeyInfo> getAdKeyInfoList(String adPlaceId);

    public abstract void onAdShow(AdInfo adInfo);
}
