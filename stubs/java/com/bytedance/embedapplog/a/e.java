// Stand-in for the AppLog SDK's engine (outside code): records events, holds the use session and
// runs the periodic tasks h and j on a thread of its own at the due times they give.
package com.bytedance.embedapplog.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {
    /** Recorded events: JSON, or page events turned into JSON when taken out. */
    private static final List<Object> events = new ArrayList<>();
    private static final Map<c, Runnable> pending = new HashMap<>();
    private static k session;
    private static Handler handler;
    private static c sendTask;

    public static synchronized void a(Context context, com.bytedance.embedapplog.b.h config, com.bytedance.embedapplog.b.i store) {
        if (handler != null) {
            return;
        }
        Context app = context.getApplicationContext();
        session = new k(System.currentTimeMillis());
        com.bytedance.embedapplog.d.b sender = new com.bytedance.embedapplog.d.b();
        HandlerThread thread = new HandlerThread("applog");
        thread.start();
        handler = new Handler(thread.getLooper());
        sendTask = new j(app, sender, config, store);
        schedule(new h(app, store, sender), 0);
        schedule(sendTask, 0);
    }

    /** Records a page event. */
    public static void a(com.bytedance.embedapplog.d.h page) {
        synchronized (events) {
            events.add(page);
        }
    }

    public static void a(JSONObject event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Takes the recorded events out, for packing. */
    public static List<JSONObject> c() {
        synchronized (events) {
            List<JSONObject> taken = new ArrayList<>(events.size());
            for (Object event : events) {
                try {
                    taken.add(event instanceof JSONObject ? (JSONObject) event : ((com.bytedance.embedapplog.d.a) event).f());
                } catch (org.json.JSONException ex) {
                    com.bytedance.embedapplog.util.h.a(ex);
                }
            }
            events.clear();
            return taken;
        }
    }

    /** Marks the app in the foreground or background. */
    public static void a(boolean foreground, long now) {
        k current = d();
        if (current != null) {
            current.a(foreground, now);
        }
    }

    static synchronized k d() {
        return session;
    }

    /** Runs the send task now. */
    public static synchronized void b() {
        if (sendTask != null) {
            schedule(sendTask, 0);
        }
    }

    private static synchronized void schedule(final c task, long delay) {
        Runnable old = pending.remove(task);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                e.run(task);
            }
        };
        pending.put(task, run);
        handler.postDelayed(run, Math.max(0, delay));
    }

    private static void run(c task) {
        long now = System.currentTimeMillis();
        if (task.b() > now) {
            schedule(task, task.b() - now);
            return;
        }
        boolean done = false;
        if (!task.a() || online(task.context)) {
            try {
                done = task.d();
            } catch (Throwable t) {
                com.bytedance.embedapplog.util.h.a(t);
            }
        }
        if (done) {
            task.retries = 0;
            schedule(task, task.b() - System.currentTimeMillis());
        } else {
            long[] waits = task.c();
            long wait = waits[Math.min(task.retries++, waits.length - 1)];
            schedule(task, Math.max(wait, task.b() - System.currentTimeMillis()));
        }
    }

    private static boolean online(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
