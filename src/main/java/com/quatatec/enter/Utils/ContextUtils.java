package com.quatatec.enter.Utils;

import android.content.Context;

/**
 * The application context the SDK works with, handed in by XNSDK.init.
 */
public class ContextUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
