package com.lorvivia.sdk.config;

import com.lorvivia.sdk.ad.entity.ScreenOrientation;

/**
 * 宿主初始化 MidasAdSdk 的配置，由 Builder 填写
 */
public final class AdConfig {

    private String channel;
    private String productId;
    private String serverUrl;
    private boolean timelyReport;
    private boolean isFormal;
    private ScreenOrientation screenOrientation;

    private AdConfig(Builder builder) {
        channel = builder.channel;
        productId = builder.productId;
        serverUrl = builder.serverUrl;
        timelyReport = builder.timelyReport;
        isFormal = builder.isFormal;
        screenOrientation = builder.screenOrientation;
    }

    public String getChannel() {
        return channel;
    }

    public String getProductId() {
        return productId;
    }

    /** 策略、全局配置与统计上报的服务端地址 */
    public String getServerUrl() {
        return serverUrl;
    }

    /** true 时统计事件立即上报，否则由 StatisticsScheduler 定时批量上报 */
    public boolean isTimelyReport() {
        return timelyReport;
    }

    public boolean isIsFormal() {
        return isFormal;
    }

    public ScreenOrientation getScreenOrientation() {
        return screenOrientation;
    }

    public static class Builder {
        String channel;
        String productId;
        // 未设置时用本机的服务端地址设置（系统属性 xn.server）
        String serverUrl = System.getProperty("xn.server", "http://127.0.0.1:8377");
        boolean timelyReport;
        boolean isFormal;
        ScreenOrientation screenOrientation = ScreenOrientation.VERTICAL;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setTimelyReport(boolean timelyReport) {
            this.timelyReport = timelyReport;
            return this;
        }

        public Builder setIsFormal(boolean isFormal) {
            this.isFormal = isFormal;
            return this;
        }

        public Builder setScreenOrientation(ScreenOrientation screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
