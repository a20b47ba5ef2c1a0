package com.quatatec.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * 统计SDK：给每个事件加上公共字段、用户id、IMEI 和事件类型，上报到 Configuration 的服务地址。
 * 及时上报时每个事件立即发送，否则按发送间隔成批发送。
 */
public final class NiuDataAPI {

    private static final String TAG = "NiuDataAPI";
    private static final String PREFS = "niu_data";
    private static final String KEY_IMEI = "imei";

    private static Configuration sConfig;
    private static SharedPreferences sPrefs;
    private static String sUserId = "";
    private static String sImei = "";
    /** 已开始未结束的页面：事件码 -> 开始时间 */
    private static final Map<String, Long> sPageStarts = new HashMap<>();
    /** 等待成批发送的事件 */
    private static final List<JSONObject> sPending = new ArrayList<>();
    private static final ScheduledExecutorService sSender = Executors.newSingleThreadScheduledExecutor();

    private NiuDataAPI() {
    }

    /**
     * 初始化统计SDK
     */
    public static void init(Context context, Configuration configuration) {
        sConfig = configuration;
        sPrefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sImei = sPrefs.getString(KEY_IMEI, "");
        log("init, server " + configuration.getServerUrl());
    }

    public static void setUserId(String userId) {
        sUserId = userId == null ? "" : userId;
    }

    /**
     * 记下IMEI（跨重启保留）并上报一次
     */
    public static void setIMEI(String imei) {
        sImei = imei == null ? "" : imei;
        if (sPrefs != null) {
            sPrefs.edit().putString(KEY_IMEI, sImei).apply();
        }
        report("imei", "set_imei", "设置IMEI", null, null);
    }

    public static void trackClick(String eventCode, String eventName, JSONObject properties) {
        report("click", eventCode, eventName, properties, null);
    }

    public static void trackEvent(String eventCode, String eventName, JSONObject properties) {
        report("custom", eventCode, eventName, properties, null);
    }

    /**
     * 页面开始：只记下开始时间，页面结束时一起上报
     */
    public static void onPageStart(String eventCode, String eventName) {
        synchronized (sPageStarts) {
            sPageStarts.put(eventCode, System.currentTimeMillis());
        }
        log("page start " + eventCode);
    }

    /**
     * 页面结束：与同一事件码的开始配对，上报开始、结束时间和停留时长；没有开始的结束不上报
     */
    public static void onPageEnd(String eventCode, String eventName, JSONObject properties) {
        Long start;
        synchronized (sPageStarts) {
            start = sPageStarts.remove(eventCode);
        }
        if (start == null) {
            log("page end without start " + eventCode);
            return;
        }
        long end = System.currentTimeMillis();
        JSONObject page = new JSONObject();
        try {
            page.put("start_time", start);
            page.put("end_time", end);
            page.put("duration", end - start);
        } catch (Exception e) {
        }
        report("view_page", eventCode, eventName, properties, page);
    }

    private static void report(String eventType, String eventCode, String eventName, JSONObject properties,
                               JSONObject extra) {
        if (sConfig == null) {
            Log.w(TAG, "not initialised, dropped " + eventCode);
            return;
        }
        final JSONObject event = new JSONObject();
        try {
            JSONObject common = sConfig.getCommonParams();
            if (common != null) {
                copy(common, event);
            }
            event.put("channel", sConfig.getChannel());
            event.put("product_id", sConfig.getProductId());
            event.put("user_id", sUserId);
            event.put("imei", sImei);
            event.put("event_type", eventType);
            event.put("event_code", eventCode);
            event.put("event_name", eventName);
            event.put("time", System.currentTimeMillis());
            if (extra != null) {
                copy(extra, event);
            }
            event.put("properties", properties == null ? new JSONObject() : new JSONObject(properties.toString()));
        } catch (Exception e) {
            Log.w(TAG, "bad event " + eventCode, e);
            return;
        }
        log("track " + event);
        if (sConfig.isTimelyReport()) {
            final List<JSONObject> one = new ArrayList<>();
            one.add(event);
            sSender.execute(new Runnable() {
                @Override
                public void run() {
                    send(one);
                }
            });
            return;
        }
        synchronized (sPending) {
            sPending.add(event);
            if (sPending.size() > 1) {
                // 已排定发送，随这一批发出
                return;
            }
        }
        sSender.schedule(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> batch;
                synchronized (sPending) {
                    batch = new ArrayList<>(sPending);
                    sPending.clear();
                }
                send(batch);
            }
        }, Math.max(sConfig.getSendInterval(), 0), TimeUnit.MILLISECONDS);
    }

    private static void copy(JSONObject from, JSONObject to) throws Exception {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    private static void send(List<JSONObject> events) {
        Configuration config = sConfig;
        if (events.isEmpty() || config == null || TextUtils.isEmpty(config.getServerUrl())) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("events", new JSONArray(events));
            conn = (HttpURLConnection) new URL(config.getServerUrl()).openConnection();
            if (conn instanceof HttpsURLConnection && config.getSslSocketFactory() != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(config.getSslSocketFactory());
            }
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            log("sent " + events.size() + " event(s), http " + code);
        } catch (Exception e) {
            log("send failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void log(String msg) {
        if (sConfig != null && sConfig.isLogEnable()) {
            Log.d(TAG, msg);
        }
    }
}
