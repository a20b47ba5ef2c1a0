/*
 * Stand-in for the anti-fraud SDK's entry point (outside code that can't be had here): create
 * takes the organisation's options, getDeviceId answers the device id it made for this device
 * (empty before create), the id the requests send in their sm-deviceid header.
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SmAntiFraud {
    private static String sDeviceId = "";

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setPublicKey(String publicKey) {
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = option.organization + ":" + option.appId + ":" + (androidId == null ? context.getPackageName() : androidId);
        sDeviceId = "SM" + UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static synchronized String getDeviceId() {
        return sDeviceId;
    }
}
