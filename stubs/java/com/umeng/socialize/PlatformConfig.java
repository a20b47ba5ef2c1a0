/* Stand-in for the share/sign-in SDK's platform settings (outside code): the WeChat app id. */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
    }
}
