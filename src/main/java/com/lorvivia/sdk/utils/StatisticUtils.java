package com.lorvivia.sdk.utils;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvivia.sdk.ad.entity.AdInfo;
import com.lorvivia.sdk.ad.entity.StatisticBaseProperties;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AdConfigLoader;
import unnamed.FileLogger;

/**
 * 广告统计：每个事件带上产品、渠道、imei 和本次广告位请求的公共属性，上报到 AdConfig 的服务端地址
 * （/midas/statistics）。实时上报时逐条发送，否则积攒起来由 StatisticsScheduler 定时 flush。
 */
public class StatisticUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final JsonArray pending = new JsonArray();

    private static String sChannel;
    private static String sProductId;
    private static boolean sTimelyReport;
    private static String sImei = "";

    public static void init(Context context, String channel, String productId, String serverUrl, boolean timelyReport) {
        sChannel = channel;
        sProductId = productId;
        sTimelyReport = timelyReport;
    }

    public static void setImei(String imei) {
        sImei = imei == null ? "" : imei;
        JsonObject event = event("imei", null, 0);
        report(event);
    }

    /** 一次广告位请求开始：建立这次请求的公共统计属性 */
    public static void singleStatisticBegin(AdInfo adInfo, long startTime) {
        adInfo.statisticBaseProperties = new StatisticBaseProperties(UUID.randomUUID().toString(),
                adInfo.mAdParameter.getPosition());
    }

    public static void strategyConfigurationRequest(AdInfo adInfo, String position, String strategyId, String reqCode, String errorCode, long startTime) {
        JsonObject event = event("strategy_request", adInfo, startTime);
        event.addProperty("position", position);
        event.addProperty("strategyId", strategyId);
        event.addProperty("reqCode", reqCode);
        event.addProperty("errorCode", errorCode);
        report(event);
    }

    public static void advertisingSourceRequest(AdInfo adInfo, String code, long requestTime) {
        JsonObject event = event("source_request", adInfo, requestTime);
        event.addProperty("resultCode", code);
        report(event);
    }

    public static void advertisingPositionRequest(AdInfo adInfo, int unitRequestNum, int unitRequestType, long firstTriggerTime) {
        JsonObject event = event("position_request", adInfo, firstTriggerTime);
        event.addProperty("unitRequestNum", unitRequestNum);
        event.addProperty("unitRequestType", unitRequestType);
        report(event);
    }

    public static void advertisingOfferShow(AdInfo adInfo, long time) {
        report(event("offer_show", adInfo, time));
    }

    public static void advertisingClick(AdInfo adInfo, long time) {
        report(event("click", adInfo, time));
    }

    public static void advertisingClose(AdInfo adInfo, long time) {
        report(event("close", adInfo, time));
    }

    public static void advertisingRewardedClose(AdInfo adInfo, long time) {
        report(event("rewarded_close", adInfo, time));
    }

    public static void advertisingRewarded(AdInfo adInfo, long time) {
        report(event("rewarded", adInfo, time));
    }

    public static void advertisingDownload(AdInfo adInfo) {
        report(event("download", adInfo, 0));
    }

    public static void advertisingDownloadFinished(AdInfo adInfo, String appName, long beginTime) {
        JsonObject event = event("download_finished", adInfo, beginTime);
        event.addProperty("appName", appName);
        report(event);
    }

    public static void advertisingInstalled(AdInfo adInfo, String appName) {
        JsonObject event = event("installed", adInfo, 0);
        event.addProperty("appName", appName);
        report(event);
    }

    /** 上报积攒的事件；失败的放回去下次再报 */
    public static void flush() {
        final JsonArray batch = new JsonArray();
        synchronized (pending) {
            if (pending.size() == 0) return;
            batch.addAll(pending);
            while (pending.size() > 0) pending.remove(0);
        }
        JsonObject body = new JsonObject();
        body.add("events", batch);
        try {
            AdConfigLoader.request("/midas/statistics", body.toString());
        } catch (Exception e) {
            FileLogger.log("统计上报失败 " + e);
            synchronized (pending) {
                pending.addAll(batch);
            }
        }
    }

    private static JsonObject event(String name, AdInfo adInfo, long beginTime) {
        long now = System.currentTimeMillis();
        JsonObject event = new JsonObject();
        event.addProperty("event", name);
        event.addProperty("time", now);
        event.addProperty("productId", sProductId);
        event.addProperty("channel", sChannel);
        event.addProperty("imei", sImei);
        if (beginTime > 0) event.addProperty("duration", now - beginTime);
        if (adInfo != null) {
            StatisticBaseProperties base = adInfo.statisticBaseProperties;
            if (base != null) {
                event.addProperty("sessionId", base.sessionId);
                event.addProperty("position", base.position);
                event.addProperty("priority", base.priorityS);
            }
            event.addProperty("adType", adInfo.mAdType);
            if (adInfo.mParallelStrategy != null) {
                event.addProperty("adUnion", adInfo.mParallelStrategy.adUnion);
                event.addProperty("adId", adInfo.mParallelStrategy.adId);
            }
        }
        return event;
    }

    private static void report(JsonObject event) {
        synchronized (pending) {
            pending.add(event);
        }
        if (sTimelyReport) {
            EXECUTOR.execute(StatisticUtils::flush);
        }
    }
}
