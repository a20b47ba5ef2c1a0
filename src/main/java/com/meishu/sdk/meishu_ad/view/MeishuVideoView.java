/*
 * Playback controls and MediaPlayer listener hooks shared by the wrapper that drives a MediaPlayer
 * and by the SurfaceView that forwards to it, so callers can use either one through the same
 * calls.
 */
package com.meishu.sdk.meishu_ad.view;

import android.media.MediaPlayer;

public interface MeishuVideoView {

    public int getCurrentPosition();

    public int getDuration();

    public void start();

    public void pause();

    public void resume();

    public void setVideoPath(String path);

    public boolean isPlaying();

    public boolean isPrepared();

    void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener);

    void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener);

    void destroy();

    void setInitMute(boolean muted);
}
