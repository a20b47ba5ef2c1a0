// Stand-in for the AppLog SDK's logger (outside code).
package com.bytedance.embedapplog.util;

import android.util.Log;

public class h {
    public static void a(Throwable t) {
        Log.e("AppLog", "error", t);
    }

    public static void d(String msg, Throwable t) {
        Log.d("AppLog", msg, t);
    }
}
