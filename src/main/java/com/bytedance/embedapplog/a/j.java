package com.bytedance.embedapplog.a;

import android.content.Context;

import com.quatatec.ads.plugin.core.InterceptChecker;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

class j extends c {
    private static final long[] b_4 = new long[]{60000L};
    private final com.bytedance.embedapplog.b.h c;
    private final com.bytedance.embedapplog.b.i e_3;
    private long g;
    private long f;
    private final com.bytedance.embedapplog.d.b d;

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
        this.d = sender;
        this.c = config;
        this.e_3 = store;
    }

    @Override
    long b() {
        long configured = this.c.B();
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
        b_4[0] = interval;
        return this.f + interval;
    }

    @Override
    long[] c() {
        return b_4;
    }

    @Override
    public boolean d() {
        long now = System.currentTimeMillis();
        // Compares against the raw B(), not the clamped interval, so a value of 0 or less sends
        // the session event on every run.
        if(now > this.g + this.c.B()) {
            JSONObject header = this.e_3.b();
            k session = e.d();
            if(session != null && header != null) {
                com.bytedance.embedapplog.d.f sessionEvent = session.a();
                if(sessionEvent != null) {
                    this.d.a(header, sessionEvent, session.b());
                    this.g = System.currentTimeMillis();
                }
            }
        }

        ArrayList events = this.d.a();
        com.bytedance.embedapplog.util.h.d("startActivityLog 事件数:" + events.size(), (Throwable)null);
        ArrayList succeeded = new ArrayList(events.size());
        ArrayList failed = new ArrayList(events.size());
        this.d.a(this.context, this.e_3.a());
        this.d.a(this.context);
        String[] uris = com.bytedance.embedapplog.c.b.a(this.context, this.e_3.a());
        Iterator iterator = events.iterator();

        while(iterator.hasNext()) {
            com.bytedance.embedapplog.d.g event = (com.bytedance.embedapplog.d.g)iterator.next();
            int status = com.bytedance.embedapplog.c.a.a(uris, event.body, this.c);
            if(status == 200) {
                succeeded.add(event);

                try {
                    // The copy carries only the body, so the hook sees none of the event's other
                    // fields.
                    com.bytedance.embedapplog.d.g copy = new com.bytedance.embedapplog.d.g();
                    copy.body = event.body;
                    InterceptChecker.onPostAppLogEvent(uris, new JSONObject(copy.i()), this.c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                event.j = status;
                failed.add(event);
            }
        }

        if(succeeded.size() > 0 || failed.size() > 0) {
            this.d.a(succeeded, failed);
        }

        com.bytedance.embedapplog.util.h.d(this.e() + succeeded.size() + " " + events.size(), (Throwable)null);
        // f advances only when every event succeeded; an empty batch counts as complete, so a
        // single failure keeps the task due.
        if(succeeded.size() == events.size()) {
            this.f = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }
}
