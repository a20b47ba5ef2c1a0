/*
 * Response wrapper around OfflineTimeInfo, a user's timestamps, with code behind its getter and
 * setter.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class OfflineTimeBean implements Serializable {
    String code;
    public OfflineTimeInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class OfflineTimeInfo implements Serializable {
        public String userId;
        public String appName;
        /**
         * All three timestamps are longs; no unit is fixed here.
         */
        public long timestamp;
        public long preTimestamp;
        public long curTimestamp; //时间戳
    }
}
