// Stand-in for the AppLog SDK's entry point (outside code): started by TTAdSdk.init, it keeps the
// header, registers the page-session callbacks and runs the periodic tasks h and j through the
// engine a.e, posting to the address in the system property xn.server.
package com.bytedance.embedapplog;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.embedapplog.a.e;
import com.quatatec.ads.plugin.activity.LogActivityLifecycleCallbacks;

import org.json.JSONObject;

public class AppLog {
    private static boolean started;

    /** Starts once per process: appId is the app's id, interval the send interval (ms; j clamps it). */
    public static synchronized void init(Context context, String appId, String appName, long interval) {
        if (started) {
            return;
        }
        started = true;
        com.bytedance.embedapplog.b.h config = new com.bytedance.embedapplog.b.h(interval);
        com.bytedance.embedapplog.b.i store = new com.bytedance.embedapplog.b.i(context, appId, appName);
        e.a(context, config, store);
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new LogActivityLifecycleCallbacks(new IPicker() {
                @Override
                public void show(boolean foreground) {
                    e.a(foreground, System.currentTimeMillis());
                }
            }));
        }
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            JSONObject values = new JSONObject();
            if (params != null) {
                for (String key : params.keySet()) {
                    values.put(key, params.get(key));
                }
            }
            json.put("params", values);
            json.put("time", System.currentTimeMillis());
        } catch (Exception ex) {
            com.bytedance.embedapplog.util.h.a(ex);
        }
        e.a(json);
    }

    /** Asks the engine to run the send task now. */
    public static void flush() {
        e.b();
    }
}
