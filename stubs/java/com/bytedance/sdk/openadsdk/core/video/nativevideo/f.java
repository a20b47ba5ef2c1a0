// Stand-in for the CSJ ad SDK's video controller (outside code): a player without picture whose
// position runs with the clock while it plays.
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.video.c.d;

public class f extends a implements c {
    private final long duration;
    private int state = d.IDLE;
    private long position;
    private long playingSince;
    private long played;

    public f(long duration) {
        this.duration = duration;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /** Starts or goes on from a position. */
    public void start(long from) {
        position = Math.min(from, duration);
        playingSince = now();
        state = d.PLAYING;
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
