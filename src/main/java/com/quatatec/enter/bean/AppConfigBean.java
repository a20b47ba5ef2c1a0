/*
 * Response wrapper around AppInfo, the app configuration that XNConstant keeps in sAppConfigInfo,
 * with code behind its getter and setter.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AppConfigBean implements Serializable {
    String code;
    public AppInfo data;
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class AppInfo implements Serializable {
        public String appName;
        public String appCname;
        public String appLogo;
        public String inviteIntroduce;
        public String invitePoster;
        public String inviteLinkUrl;
        public String screenAdBtn;
        public String privacyProtocol;
        public String new_aword_popup;
        public int countLimit;  //用户免费领取极限次数（每天看几次广告）
        public float touchRatio; //比例
        /**
         * Nothing here checks that minTouchTimeRange stays below maxTouchTimeRange.
         */
        public int minTouchTimeRange; //防触曝最小滑动时长
        public int maxTouchTimeRange;//防触曝最大滑动时长
        /**
         * Each element is a string-to-string map, so ad settings are untyped key/value pairs.
         */
        public ArrayList<HashMap<String, String>> adConfigList; //广告配置列表
    }
}
