package com.quatatec.enter.scheme.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The query parameters of a scheme or page url, in the order they appear.
 */
public class Parameters {
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void addParameter(String name, String value) {
        mParams.put(name, value);
    }

    public String getParameter(String name) {
        return mParams.get(name);
    }

    public Set<String> getParameterNames() {
        return mParams.keySet();
    }
}
