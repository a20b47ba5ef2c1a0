/*
 * Holds statistics SDK settings as a mutable builder: public setters return this for chaining,
 * while most getters are package-private, so only code in com.quatatec.statistic reads values
 * back. Fields cover reporting targets (channel, product id, server and heartbeat URLs), heartbeat
 * behaviour (mode, interval, extra parameters, open flag), logging and debug switches, an optional
 * SSL socket factory, common parameters and auto-location. Defaults are heartbeat mode none, no
 * timely report, logging off, debug mode DEBUG, auto-location on, send interval 0 and an empty
 * common-parameter object.
 */
package com.quatatec.statistic;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * 统计SDK 配置类
 */
public final class Configuration {
    /**
     * 心跳间隔回调模式：只在前台的时候回调
     */
    public static final int HEARTBEAT_MODE_FOREGROUND = 1;

    /**
     * 心跳间隔回调模式：在前台和后台的时候都回调
     */
    public static final int HEARTBEAT_MODE_ALL = 2;
    /**
     * 心跳间隔回调模式：不回调
     */
    public static final int HEARTBEAT_MODE_NONE = 0;
    /**
     * 渠道号(app market)
     */
    private String channel;

    /**
     * 产品Id
     */
    private String productId;

    /**
     * 上报服务地址
     */
    private String serverUrl;

    /**
     * 心跳上报的URL
     */
    private String heartbeatUrl;

    /**
     * 心跳上报的间隔
     */
    private long heartbeatInterval;


    private long rqIpInterval;

    /**
     * 心跳模式（不上报，只在前台上报，及在前台和后台都上报）
     */
    private int heartbeatMode = HEARTBEAT_MODE_NONE;


    /**
     * 上报心跳的其它参数
     */
    private JSONObject heartbeatParams;


    /**
     * 是否及时上报
     */
    private boolean timelyReport = false;

    /**
     * 是否打开了心跳间隔
     */
    private boolean heartbeatOpen;


    /**
     * 统计日志开关
     */
    private boolean logEnable = false;

    /**
     * 统计debug开关
     */
    private DebugMode mDebugMode = DebugMode.DEBUG;


    /**
     * SSLSocketFactory
     */
    SSLSocketFactory sslSocketFactory;

    /**
     * 公共参数
     */
    private JSONObject commonParameters = new JSONObject();


    /**
     * 自动定位
     */
    private boolean isAutoLocation = true;

    /**
     * Stays 0 unless setSendInterval is called; this class fixes no unit for it.
     */
    private int mSendInterval = 0;


    /**
     * 取消打印日志
     */
    public Configuration logClose() {
        this.logEnable = false;
        return this;
    }

    /**
     * 设置发送间隔
     *
     * @return Configuration
     */
    public Configuration setSendInterval(int interval) {
        this.mSendInterval = interval;
        return this;
    }

    /**
     * 取得发送间隔
     */
    int getSendInterval() {
        return this.mSendInterval;
    }

    /**
     * 打开打印日志
     */
    public Configuration logOpen() {
        this.logEnable = true;
        return this;
    }

    /**
     * 打开debug模式
     */
    @Deprecated
    public Configuration debugOn() {
        // debugOn and debugOff only switch mDebugMode between DEBUG and RELEASE; since DEBUG is
        // the default, debugOn changes nothing on a fresh instance.
        this.mDebugMode = DebugMode.DEBUG;
        return this;
    }


    /**
     * 返回心跳回调的模式
     *
     * @return HEARTBEAT_MODE_NONE（不通知）,HEARTBEAT_MODE_FOREGROUND(只在前台通知)，HEARTBEAT_MODE_ALL(后台，前台都通知)
     */
    int getHeartbeatMode() {
        // Returned as stored: setHeartbeatMode does no range check, so a value outside 0 to 2
        // passes through unchanged.
        return heartbeatMode;
    }


    /**
     * 关闭debug模式
     */
    @Deprecated
    public Configuration debugOff() {
        this.mDebugMode = DebugMode.RELEASE;
        return this;
    }


    /**
     * 设置是否及时上报
     */
    public Configuration setTimelyReport(boolean timelyReport) {
        this.timelyReport = timelyReport;
        return this;
    }


    Configuration setHeartbeatOpen(boolean heartbeatOpen) {
        // Package-private, so only the statistic package can switch the heartbeat on; setting the
        // mode, URL or interval does not set this flag.
        this.heartbeatOpen = heartbeatOpen;
        return this;
    }

    /**
     * 设置心跳回调模式
     *
     * @param heartbeatMode 心跳回调的模式 默认：0
     *                      0： 不回调
     *                      1： 只在前台回调
     *                      2： 前台和后台都回调
     */
    public Configuration setHeartbeatMode(int heartbeatMode) {
        this.heartbeatMode = heartbeatMode;
        return this;
    }


    boolean isHeartbeatOpen() {
        return heartbeatOpen;
    }


    /**
     * 设置产品Id
     */
    public Configuration setProductId(String productId) {
        this.productId = productId;
        return this;
    }


    /**
     * 获取产品Id
     */
    String getProductId() {
        return productId;
    }

    /**
     * 取得设置的channel值
     */
    String getChannel() {
        return channel;
    }


    /**
     * 取得设置的通用值
     */
    JSONObject getCommonParams() {
        return commonParameters;
    }


    /**
     * 得到心跳上报的数据
     *
     * @return JSONObject
     */
    JSONObject getHeartbeatParams() {
        // Null until setHeartbeatParams is called, unlike commonParameters, which starts as an
        // empty object.
        return heartbeatParams;
    }


    /**
     * 上传url
     */
    String getServerUrl() {
        return serverUrl;
    }

    /**
     * 心跳请求的url
     */
    String getHeartbeatUrl() {
        return heartbeatUrl;
    }


    /**
     * 获取debug模式
     */
    DebugMode getDebugMode() {
        return mDebugMode;
    }

    /**
     * 设置channel
     */
    public Configuration channel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 设置上传URL
     */
    public Configuration serverUrl(String url) {
        this.serverUrl = url;
        return this;
    }


    /**
     * 设置 心跳请求的url
     */
    public Configuration setHeartbeatUrl(String url) {
        this.heartbeatUrl = url;
        return this;
    }


    /**
     * 设置 上报心跳的间隔时间
     */
    public Configuration setHeartbeatInterval(long interval) {
        this.heartbeatInterval = interval;
        return this;
    }

    /**
     * 得到心跳上报的间隔时间
     */
    long getHeartbeatInterval() {
        return heartbeatInterval;
    }


    /**
     * 设置 心跳随传数据
     */
    public Configuration setHeartbeatParams(JSONObject params) {
        // Keeps the caller's object by reference, so later changes the caller makes to it are seen
        // here.
        this.heartbeatParams = params;
        return this;
    }

    /**
     * 设置统计公共属性
     */
    public Configuration setCommonParams(JSONObject commonParams) {
        // Replaces the whole object, dropping entries added earlier with addCommonParam.
        this.commonParameters = commonParams;
        return this;
    }


    public Configuration addCommonParam(String key, String value) {
        try {
            // JSONObject.put throws JSONException for a null key, which is caught so chaining
            // continues; a null value removes the key instead.
            this.commonParameters.put(key, value);
        } catch (Exception e) {

        }
        return this;
    }

    /**
     * 是否及时上报
     */
    boolean isTimelyReport() {
        return timelyReport;
    }


    /**
     * 设置SSLSocketFactory
     */
    Configuration setSSLSocketFactory(SSLSocketFactory factory) {
        // Only package code can set the factory, though the getter is public; it stays null until
        // set.
        this.sslSocketFactory = factory;
        return this;
    }

    /**
     * 取得 设置 的 sslSocketFactory
     *
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }


    /**
     * 设置自动定位，默认为true
     */
    public Configuration setAutoLocation(boolean autoLocation) {
        // Location stays on unless this is called with false.
        isAutoLocation = autoLocation;
        return this;
    }

    /**
     * 是否自动定位
     */
    boolean isAutoLocation() {
        return isAutoLocation;
    }

    /**
     * 是否打开了日志，默认为 false
     */
    boolean isLogEnable() {
        // logOpen and logClose are the only writers of this flag.
        return logEnable;
    }

}
