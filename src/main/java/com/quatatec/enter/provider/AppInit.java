package com.quatatec.enter.provider;

import android.text.TextUtils;

import com.lorvivia.sdk.MidasAdSdk;
import com.quatatec.enter.bean.XNConstant;

/**
 * Set-up steps run once the server has said how the app may show ads.
 */
public class AppInit {
    /** The interval handed to the lock screen's keeper. */
    private static final int LOCK_AD_INTERVAL = 30;

    /**
     * Turns on the lock screen with its ad at the lock-screen position the host configured.
     */
    public static void initLockScreenAd() {
        if (!XNConstant.midasAdEnable || TextUtils.isEmpty(XNConstant.lockAdPosition)) {
            return;
        }
        MidasAdSdk.configLockAdParameter(XNConstant.lockAdPosition, LOCK_AD_INTERVAL);
    }
}
