// Stand-in for the CSJ ad SDK's video player state (outside code).
package com.bytedance.sdk.openadsdk.core.video.c;

public class d {
    public static final int IDLE = 0, PLAYING = 1, PAUSED = 2, STOPPED = 3, RELEASED = 4;
    private final int state;

    public d(int state) {
        this.state = state;
    }

    public boolean h() {
        return state == PLAYING;
    }

    public boolean i() {
        return state == PAUSED;
    }

    public boolean j() {
        return state == STOPPED;
    }

    public boolean l() {
        return state == RELEASED;
    }
}
