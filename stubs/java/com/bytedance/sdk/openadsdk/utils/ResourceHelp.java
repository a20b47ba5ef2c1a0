// Stand-in for the CSJ ad SDK's resource lookup by name (outside code).
package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;

public class ResourceHelp {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A string by name. */
    public static String a(Context context, String name) {
        return context.getString(id(context, name, "string"));
    }

    /** A string by name (messages). */
    public static String b(Context context, String name) {
        return a(context, name);
    }

    public static int e(Context context, String name) {
        return id(context, name, "id");
    }

    public static int f(Context context, String name) {
        return id(context, name, "layout");
    }
}
