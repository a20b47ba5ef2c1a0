// Stand-in for the AppLog SDK's use session (outside code): its id, its launch event and the
// play time collected while the app is in the foreground.
package com.bytedance.embedapplog.a;

import android.os.Bundle;

import java.util.UUID;

class k {
    private final String id = UUID.randomUUID().toString();
    private final long start;
    private boolean foreground;
    private long playFrom;
    private long played;

    k(long now) {
        this.start = now;
    }

    synchronized void a(boolean foreground, long now) {
        if (foreground && !this.foreground) {
            playFrom = now;
        } else if (!foreground && this.foreground) {
            played += now - playFrom;
        }
        this.foreground = foreground;
    }

    /** The play time collected up to now, once it reaches least ms; null before that. */
    synchronized Bundle a(long now, long least) {
        long total = played + (foreground ? now - playFrom : 0);
        if (total < least) {
            return null;
        }
        played = 0;
        playFrom = now;
        Bundle bundle = new Bundle();
        bundle.putString("session_id", id);
        bundle.putLong("duration", total);
        return bundle;
    }

    com.bytedance.embedapplog.d.f a() {
        com.bytedance.embedapplog.d.f launch = new com.bytedance.embedapplog.d.f();
        launch.sessionId = id;
        launch.time = start;
        return launch;
    }

    synchronized boolean b() {
        return foreground;
    }
}
