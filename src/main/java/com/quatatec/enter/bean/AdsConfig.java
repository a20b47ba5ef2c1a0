/*
 * Response wrapper mapping string keys to ADBean ad entries, with a package-private code behind
 * its getter and setter.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;
import java.util.HashMap;

public class AdsConfig implements Serializable {
    String code;
    public HashMap<String, ADBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * One ad entry; state, source and adType are plain ints matched against the codes noted beside
     * them.
     */
    public static class ADBean implements Serializable {
        public String appName;
        public String codeId;
        public String codeName;
        public int source;// 0-oppo, 1-vivo，2监控，3控制
        public String position;
        public int state;// 0-关闭，1-开启
        public String version;// 版本
        public String channel;// 渠道（all表示 遍传）
        public int adType; // 1原生、2插屏、3激励、4开屏、5模版

    }
}
