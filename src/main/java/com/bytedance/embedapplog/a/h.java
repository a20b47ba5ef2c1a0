package com.bytedance.embedapplog.a;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.embedapplog.AppLog;

import org.json.JSONObject;

class h extends c {
    private static final long[] retryWaits = new long[]{60000L};
    private final com.bytedance.embedapplog.b.i store;
    private long lastSendTime;
    private final com.bytedance.embedapplog.d.b sender;

    @Override
    String e() {
        return "p";
    }

    @Override
    boolean a() {
        return false;
    }

    h(Context context, com.bytedance.embedapplog.b.i store, com.bytedance.embedapplog.d.b sender) {
        super(context);
        this.sender = sender;
        this.store = store;
    }

    @Override
    long b() {
        // Due 60 s after the last send attempt; while lastSendTime is still 0, the first run is
        // already due.
        return this.lastSendTime + 60000L;
    }

    @Override
    long[] c() {
        return retryWaits;
    }

    @Override
    public boolean d() {
        long now = System.currentTimeMillis();
        k session = e.d();
        if(session != null) {
            // report the play session collected so far, if any
            Bundle playSession = session.a(now, 50000L);
            if(playSession != null) {
                AppLog.onEventV3("play_session", playSession);
                AppLog.flush();
            }
        }

        if(this.store.o() != 0) {
            JSONObject header = this.store.b();
            if(header != null) {
                boolean sent = this.sender.a(header);
                // This is set whether or not the send succeeded, and only when a header exists, so
                // a missing header leaves the task due.
                this.lastSendTime = System.currentTimeMillis();
                return sent;
            }

            com.bytedance.embedapplog.util.h.a(null);
        }

        return false;
    }
}
