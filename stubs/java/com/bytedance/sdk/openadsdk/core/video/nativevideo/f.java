// Stand-in for the CSJ ad SDK's video controller (outside code): a player without picture whose
// position runs with the clock while it plays; it tells its completion listener when it ends.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.video.c.d;

import unionstub.AdPlaceholder;

public class f extends a implements c {
    private final long duration;
    private int state = d.IDLE;
    private long position;
    private long playingSince;
    private long played;
    private Runnable onComplete;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            settle();
            if (state == d.STOPPED && onComplete != null) {
                onComplete.run();
            }
        }
    };

    public f(long duration) {
        this.duration = duration;
    }

    /** The clock the main thread's messages run by, so that the end comes when it is due. */
    private long now() {
        return SystemClock.uptimeMillis();
    }

    /** Told when the video has played to its end. */
    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    /** Starts or goes on from a position. */
    public void start(long from) {
        position = Math.min(from, duration);
        playingSince = now();
        state = d.PLAYING;
        AdPlaceholder.cancel(end);
        AdPlaceholder.later(duration - position, end);
    }

    private void settle() {
        if (state == d.PLAYING) {
            long t = now();
            position = Math.min(duration, position + t - playingSince);
            played += t - playingSince;
            playingSince = t;
            if (position >= duration) {
                state = d.STOPPED;
            }
        }
    }

    @Override
    public long n() {
        return m();
    }

    @Override
    public d t() {
        settle();
        return new d(state);
    }

    @Override
    public void b(boolean autoPlay) {
    }

    @Override
    public void c(boolean muted) {
    }

    @Override
    public void a(e listener) {
        fullScreenListener = listener;
    }

    @Override
    public void a(boolean play) {
        settle();
        if (play && state == d.PAUSED) {
            start(position);
        } else if (!play && state == d.PLAYING) {
            state = d.PAUSED;
            AdPlaceholder.cancel(end);
        }
    }

    @Override
    public long m() {
        settle();
        return position;
    }

    @Override
    public long o() {
        settle();
        return played;
    }

    @Override
    public int q() {
        return (int) (m() * 100 / duration);
    }

    @Override
    public long r() {
        return duration;
    }

    @Override
    public boolean v() {
        return m() >= duration;
    }

    @Override
    public void l() {
        settle();
        state = d.RELEASED;
        AdPlaceholder.cancel(end);
    }

    /** Sets the time played so far. */
    public void e(long played) {
        this.played = played;
    }

    /** The network changed: a paused video goes on when back online. */
    public void a(Context context) {
        if (com.bytedance.sdk.openadsdk.utils.NetworkUtils.c(context) != 0 && state == d.PAUSED) {
            a(true);
        }
    }
}
