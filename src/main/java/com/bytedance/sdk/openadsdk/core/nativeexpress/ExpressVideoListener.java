/*
 * Declares video start, completion, error and mute callbacks, plus queries for playback position
 * and state.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

public interface ExpressVideoListener {

    void onVideoStart();

    long getVideoPosition();

    int getVideoState();

    void onVideoComplete();

    void onVideoError(int code);

    void onMuteChanged(boolean isMuted);
}
