/*
 * Parses JSON into the given class with the Gson instance that GsonProvider shares.
 */
package com.quatatec.enter.Utils;

import com.quatatec.enter.provider.GsonProvider;

public class JsonUtil {
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonProvider.getInstance().getGson().fromJson(json, clazz);
    }
}
