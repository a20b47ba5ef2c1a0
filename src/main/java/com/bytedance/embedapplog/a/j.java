package com.bytedance.embedapplog.a;

import android.content.Context;

import com.quatatec.ads.plugin.core.InterceptChecker;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class j extends c {
    private static final long[] retryWaits = new long[]{60000L};
    private final com.bytedance.embedapplog.b.h config;
    private final com.bytedance.embedapplog.b.i store;
    private long lastSessionEventTime;
    private long lastSendTime;
    private final com.bytedance.embedapplog.d.b sender;

    @Override
    String e() {
        return "s";
    }

    @Override
    boolean a() {
        return true;
    }

    j(Context context, com.bytedance.embedapplog.d.b sender, com.bytedance.embedapplog.b.h config, com.bytedance.embedapplog.b.i store) {
        super(context);
        this.sender = sender;
        this.config = config;
        this.store = store;
    }

    @Override
    long b() {
        long configured = this.config.B();
        long interval;
        // use the configured interval only when it lies within (0, 60000]
        if(configured > 60000L) {
            interval = 60000L;
        } else {
            interval = configured;
            if(configured <= 0L) {
                interval = 60000L;
            }
        }

        // Writes into the static array that c() returns, so every instance sees the last clamped
        // value, e.g. B() = 0 gives 60000.
        retryWaits[0] = interval;
        return this.lastSendTime + interval;
    }

    @Override
    long[] c() {
        return retryWaits;
    }

    @Override
    public boolean d() {
        long now = System.currentTimeMillis();
        // Compares against the raw B(), not the clamped interval, so a value of 0 or less sends
        // the session event on every run.
        if(now > this.lastSessionEventTime + this.config.B()) {
            JSONObject header = this.store.b();
            k session = e.d();
            if(session != null && header != null) {
                com.bytedance.embedapplog.d.f sessionEvent = session.a();
                if(sessionEvent != null) {
                    this.sender.a(header, sessionEvent, session.b());
                    this.lastSessionEventTime = System.currentTimeMillis();
                }
            }
        }

        ArrayList events = this.sender.a();
        com.bytedance.embedapplog.util.h.d("startActivityLog 事件数:" + events.size(), null);
        ArrayList succeeded = new ArrayList(events.size());
        ArrayList failed = new ArrayList(events.size());
        this.sender.a(this.context, this.store.a());
        this.sender.a(this.context);
        String[] uris = com.bytedance.embedapplog.c.b.a(this.context, this.store.a());
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            com.bytedance.embedapplog.d.g event = (com.bytedance.embedapplog.d.g)iterator.next();
            int status = com.bytedance.embedapplog.c.a.a(uris, event.body, this.config);
            if(status == 200) {
                succeeded.add(event);

                try {
                    // The copy carries only the body, so the hook sees none of the event's other
                    // fields.
                    com.bytedance.embedapplog.d.g copy = new com.bytedance.embedapplog.d.g();
                    copy.body = event.body;
                    InterceptChecker.onPostAppLogEvent(uris, new JSONObject(copy.i()), this.config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                event.j = status;
                failed.add(event);
            }
        }

        if(succeeded.size() > 0 || failed.size() > 0) {
            this.sender.a(succeeded, failed);
        }

        com.bytedance.embedapplog.util.h.d(this.e() + succeeded.size() + " " + events.size(), null);
        // lastSendTime advances only when every event succeeded; an empty batch counts as complete,
        // so a single failure keeps the task due.
        if(succeeded.size() == events.size()) {
            this.lastSendTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
