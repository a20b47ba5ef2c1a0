/*
 * Response wrapper mapping each string key to a list of AdConfigBean entries carrying channel,
 * type and priority.
 */
package com.quatatec.enter.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class AdsGroupConfig implements Serializable {
    String code;
    public HashMap<String, ArrayList<AdConfigBean>> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
