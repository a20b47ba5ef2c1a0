package com.quatatec.enter.Utils;

import com.quatatec.enter.provider.GsonProvider;

import java.lang.reflect.Type;

public class JsonUtil {
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonProvider.getInstance().getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GsonProvider.getInstance().getGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GsonProvider.getInstance().getGson().toJson(object);
    }
}
