/*
 * Response wrapper around GoldInfo, a coin reward result, with code behind its getter and setter.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;

public class GoldBean implements Serializable {
    String code;
    public GoldInfo data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class GoldInfo implements Serializable {
        public int baseGold;  //基础金币
        /**
         * Kept as a String, unlike the int coin counts, so callers must parse it.
         */
        public String doubleValue;  //最终的倍率
        public int dailyMaxValue;  //每日最大极限值
        public int currentValue;  //当前已得到的值
        public int randomResult;  //抖动结果
    }
}
