/*
 * Sets up an ad SDK's shared state and statistics reporting, hands out ad managers, starts the
 * lock-screen service with its daemon guard, reports the device IMEI under stored flags, and
 * returns version strings. init must run first: it puts the context in AppContextHolder and the
 * config in SdkConfig, which configLockAdParameter and setImei read later. Statistics are
 * initialised before the IMEI is set, so the value goes to a reporter that already has its
 * channel, product id and server URL. Any exception inside init is swallowed, so a failure partway
 * leaves only the state set before it.
 */
package com.lorvivia.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorvivia.sdk.ad.AdProxyManager;
import com.lorvivia.sdk.ad.utils.AdUtils;
import com.lorvivia.sdk.config.AdConfig;
import com.lorvivia.sdk.locker.service.LockerService;
import com.lorvivia.sdk.locker.service.TraceService;
import com.lorvivia.sdk.utils.StatisticUtils;

import unnamed.AdConfigLoader;
import unnamed.AppContextHolder;
import unnamed.DaemonHelper;
import unnamed.LocalStorage;
import unnamed.SdkConfig;
import unnamed.StatisticsScheduler;

/**
 * 中台化联盟广告sdk
 */
public final class MidasAdSdk {

    /* sdk初始化
     * @param context  context（建议用application的context)
     * @param advancedConfig 初始化配置参数
     */
    public static void init(Context context, AdConfig advancedConfig) {
        try {

            AppContextHolder.init(context);

            SdkConfig.adConfig = advancedConfig;

            StatisticUtils.init(context, advancedConfig.getChannel(), advancedConfig.getProductId(), advancedConfig.getServerUrl(),
                    advancedConfig.isTimelyReport());

            // 首次上报imei
            if (!LocalStorage.getBoolean("first_report_imei", false)) {
                StatisticUtils.setImei(AppContextHolder.getImei());
                // Once this flag is stored, later init calls skip the report even if the IMEI read
                // here was empty; setImei below uses its own flag for a second attempt.
                LocalStorage.putBoolean("first_report_imei", true);
            }

            AdUtils.registerActivityLifecycleCallbacks(context);


            AdConfigLoader.loadConfig();
            StatisticsScheduler.start();

        } catch (Exception e) {

        }
    }

    /**
     * 返回广告的管理类
     */
    public static AdProxyManager getAdsManger() {
        // Each call builds a new manager; none is cached or shared.
        return new AdProxyManager();
    }


    /**
     * 锁屏广告初始化
     * @param position position
     * @param interval interval
     */
    public static void configLockAdParameter(String position, int interval) {
        // Requires init to have run, since the context is read from the holder.
        SdkConfig.lockAdPosition = position;
        SdkConfig.lockAdInterval = interval;

        LockerService.start(AppContextHolder.getContext());
        // TraceService is registered with DaemonHelper first, then flagged off, then bound, so the
        // helper holds the context before bindGuard runs.
        DaemonHelper.init(AppContextHolder.getContext(), TraceService.class, 360000);
        TraceService.enabled = false;
        DaemonHelper.bindGuard(TraceService.class);
    }

    /**
     * 再次请求imei上报
     */
    public static void setImei() {

        String imei = AppContextHolder.getImei();
        // Unlike init, the flag is stored only after a non-empty IMEI is sent, so each call
        // retries until one is available and then stops for good.
        if (!LocalStorage.getBoolean("again_report_imei", false)) {
            if (!TextUtils.isEmpty(imei) ) {

                StatisticUtils.setImei(imei);
                LocalStorage.putBoolean("again_report_imei", true);
            }
        }
    }

    /**
     * 得到穿山甲的版本号
     */
    public static String getCsjSDKVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    /**
     * 得到gdt 的版本号
     */
    public static String getGdtSDKVersion() {
        // These versions are fixed strings, not read from the libraries at runtime as the CSJ
        // version above is.
        return "4.170.1040";
    }

    /**
     * 得到midas sdk 的版本号
     */
    public static String getMidasSDKVersion() {
        return "1.2.0";
    }

    /**
     * 得到mssdk sdk 的版本号
     */
    public static String getMsSDKVersion() {
        return "0.5.46";
    }
}
