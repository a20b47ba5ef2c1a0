// Stand-in for the AppLog SDK's address list (outside code): where packs and device registrations
// go, on the stand-in server named by the system property xn.server.
package com.bytedance.embedapplog.c;

import android.content.Context;

import org.json.JSONObject;

public class b {
    public static String server() {
        return System.getProperty("xn.server", "http://127.0.0.1:8377");
    }

    public static String[] a(Context context, JSONObject header) {
        return new String[]{server() + "/applog/pack"};
    }

    public static String b() {
        return server() + "/applog/register";
    }
}
