/*
 * Wraps one MediaPlayer: init creates it and installs its own prepared, completion, buffering and
 * info listeners, which set state, log, and pass events on to the delegates callers register.
 * setVideoPath starts an asynchronous prepare; until onPrepared sets the prepared flag, start,
 * pause, resume, seek and stop have no effect and position and duration read 0. The display
 * arrives separately, through setDisplay or setSurface. destroy releases the player and nulls it,
 * after which the null-guarded methods do nothing.
 */
package com.meishu.sdk.meishu_ad.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.meishu.sdk.core.utils.LogUtil;

import java.io.IOException;

public class MeishuVideoViewImpl implements MeishuVideoView {

    /**
     * Log tag: the runtime class name.
     */
    private String TAG = this.getClass().getName();

    /**
     * Null before init and after destroy; the methods that check for null do nothing in those
     * states.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Delegates called from the internal listeners installed in init, so they can be set or
     * replaced at any time while the player exists.
     */
    private OnCompletionListener onCompletionListener;
    private OnPreparedListener onPreparedListener;
    private OnInfoListener onInfoListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    /**
     * Set by the internal onPrepared callback; stopPlayback clears it, as a stopped player must be
     * prepared again.
     */
    private boolean prepared = false;
    private boolean autoStart = false;

    public MeishuVideoViewImpl() {
    }

    /**
     * Must run before any other method. The size listener, setInitMute and setSurface use the
     * player without a null check.
     */
    void init() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Keeps the screen on during playback, acting through the SurfaceHolder given in
        // setDisplay.
        mediaPlayer.setScreenOnWhilePlaying(true);
        // The flag is set before the delegate runs, so a delegate that calls start finds the
        // player ready.
        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        // Buffering progress, as a percentage, is logged only and has no delegate.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                LogUtil.d(TAG, "video buffer: " + percent);
            }
        });
        mediaPlayer.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogUtil.d(TAG, "media player info: " + what + " " + extra);
                if (onInfoListener != null) {
                    return onInfoListener.onInfo(mp, what, extra);
                }
                // With no delegate the info is reported as handled.
                return true;
            }
        });
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener){
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
    }

    public SurfaceHolder getHolder() {
        // The holder last given to setDisplay, or null before it.
        return surfaceHolder;
    }

    /**
     * Returns 0 when the player is not prepared or has been released, rather than calling into a
     * player in the wrong state.
     */
    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void start() {
        LogUtil.d(TAG, "start");
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    /**
     * Same call as start: MediaPlayer.start continues from the position where pause stopped it.
     */
    @Override
    public void resume() {
        LogUtil.d(TAG, "resume");
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        LogUtil.d(TAG, "pause");
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void setVideoPath(String path) {
        if (mediaPlayer == null) {
            return;
        }
        // prepareAsync returns at once. The prepared flag and the delegate fire later, from
        // onPrepared. Only IOException is caught, and told to the error listener as an I/O error.
        // A second setDataSource on the same player throws IllegalStateException, which propagates
        // to the caller.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    /**
     * Unlike the other queries, this does not check the prepared flag.
     */
    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        // Unlike the other listeners, this one goes straight to the player and replaces any
        // earlier one; it is also kept for a path setVideoPath cannot read.
        if (mediaPlayer != null) {
            this.onErrorListener = onErrorListener;
            mediaPlayer.setOnErrorListener(onErrorListener);
        }
    }

    /**
     * Stored only while the player exists; a listener passed after destroy is dropped.
     */
    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mediaPlayer != null) {
            this.onPreparedListener = onPreparedListener;
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            this.onCompletionListener = onCompletionListener;
        }
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        if (mediaPlayer != null) {
            this.onInfoListener = onInfoListener;
        }
    }

    /**
     * Release frees the player's resources; nulling the field turns the guarded methods into
     * no-ops.
     */
    @Override
    public void destroy() {
        LogUtil.d(TAG, "destroy");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Volume is set per channel in the range 0.0 to 1.0, so this switches between silence and the
     * stream's full volume.
     */
    @Override
    public void setInitMute(boolean muted) {
        if (muted) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * The holder is kept even without a player, so getHolder returns the latest surface.
     */
    public void setDisplay(SurfaceHolder sh) {
        surfaceHolder = sh;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
        }
    }

    /**
     * Takes a bare Surface instead of a holder; the holder that getHolder returns is not updated.
     */
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }
}
