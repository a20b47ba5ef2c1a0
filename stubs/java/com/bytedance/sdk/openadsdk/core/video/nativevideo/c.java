// Stand-in for the CSJ ad SDK's video controller (outside code).
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

public interface c {
    /** Position (ms). */
    long n();

    com.bytedance.sdk.openadsdk.core.video.c.d t();

    /** Plays on its own. */
    void b(boolean autoPlay);

    /** Muted. */
    void c(boolean muted);

    void a(e listener);

    /** Pauses (false) or resumes (true). */
    void a(boolean play);

    /** Position (ms). */
    long m();

    /** Time played (ms). */
    long o();

    /** Percent played. */
    int q();

    /** Duration (ms). */
    long r();

    /** Whether the video has played to its end. */
    boolean v();

    void l();
}
