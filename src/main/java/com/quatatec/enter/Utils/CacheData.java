package com.quatatec.enter.Utils;

import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.response.ConfigResItem;

import java.util.HashMap;

/**
 * The configured resources (pages by code) of the app config the server gave at start.
 */
public class CacheData {
    private static final CacheData INSTANCE = new CacheData();

    public static CacheData getInstance() {
        return INSTANCE;
    }

    /**
     * The entry of the app config's adConfigList whose "code" is the one asked for, or null.
     */
    public ConfigResItem getConfigResItem(String code) {
        if (XNConstant.sAppConfigInfo == null || XNConstant.sAppConfigInfo.adConfigList == null) {
            return null;
        }
        for (HashMap<String, String> map : XNConstant.sAppConfigInfo.adConfigList) {
            if (map != null && code.equals(map.get("code"))) {
                ConfigResItem item = new ConfigResItem();
                item.url = map.get("url");
                return item;
            }
        }
        return null;
    }
}
