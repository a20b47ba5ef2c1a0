/*
 * Plays video inside a SurfaceView by creating a MeishuVideoViewImpl in init, which every
 * constructor calls, and forwarding each playback and listener call to it. When the holder's
 * surface is created, the callback hands the holder to the wrapper so the player draws onto it;
 * the other surface callbacks do nothing. When the player reports a video size, the size listener
 * works out a scale that fits the video inside the view with its aspect ratio kept, and applies it
 * as the view's own scale. Calls that need a prepared player have no effect until the wrapper's
 * asynchronous prepare has finished.
 */
package com.meishu.sdk.meishu_ad.view;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MeishuVideoSurfaceView extends SurfaceView implements MeishuVideoView {

    /**
     * Created in init before any other call can reach it; it holds the MediaPlayer, so every
     * playback method here ends on it.
     */
    private MeishuVideoViewImpl meishuVideoViewImpl;

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            // Ratios of view size to video size; the smaller one fits the whole video inside the
            // view. E.g. a 1080x1920 view and a 1280x720 video give 0.84375 across and about 2.667
            // down.
            float width_s = getWidth() / (float) width;
            float height_s = getHeight() / (float) height;
            Matrix matrix = new Matrix();
            matrix.preTranslate((getWidth() - width) / 2, (getHeight() - height) / 2);
            // The surface stretches each frame over the whole view; this factor undoes that
            // stretch, so that after the fit scale below the result has the video's own shape.
            matrix.preScale(width / (float) getWidth(), height / (float) getHeight());
            // Scaling by the smaller ratio keeps the video inside the view. In the example 0.84375
            // is chosen, giving 1280/1080 × 0.84375 = 1.0 across and 720/1920 × 0.84375 ≈ 0.316
            // down: a full-width 1080x607.5 band about the view centre.
            if (width_s >= height_s) {
                matrix.postScale(height_s, height_s, getWidth() / 2, getHeight() / 2);
            } else {
                matrix.postScale(width_s, width_s, getWidth() / 2, getHeight() / 2);
            }
            // A SurfaceView takes no transform matrix, so the matrix's scale is set as the view's,
            // about its default pivot, the view centre. A zero size (no video yet, or a view not
            // laid out) gives no scale and keeps the last one.
            float[] values = new float[9];
            matrix.getValues(values);
            if (width > 0 && height > 0 && getWidth() > 0 && getHeight() > 0) {
                setScaleX(values[Matrix.MSCALE_X]);
                setScaleY(values[Matrix.MSCALE_Y]);
            }
            // postInvalidate queues a redraw and may be called from any thread.
            postInvalidate();
        }
    };

    /**
     * Only surfaceCreated acts: the holder reaches the player once the surface exists, while size
     * changes, redraw requests and destruction are not passed on.
     */
    private SurfaceHolder.Callback2 callback = new SurfaceHolder.Callback2() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            meishuVideoViewImpl.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }

        @Override
        public void surfaceRedrawNeeded(SurfaceHolder holder) {

        }
    };

    public MeishuVideoSurfaceView(Context context) {
        super(context);
        init();
    }

    public MeishuVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MeishuVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The wrapper's init must come before its size listener is set, since that call goes straight
     * to the player the init creates.
     */
    private void init() {
        meishuVideoViewImpl = new MeishuVideoViewImpl();
        meishuVideoViewImpl.init();
        meishuVideoViewImpl.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        getHolder().addCallback(callback);
    }

    @Override
    public int getCurrentPosition() {
        return meishuVideoViewImpl.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return meishuVideoViewImpl.getDuration();
    }

    @Override
    public void start() {
        meishuVideoViewImpl.start();
    }

    /**
     * A position in milliseconds; ignored until the player is prepared.
     */
    public void seekTo(int msec) {
        meishuVideoViewImpl.seekTo(msec);
    }

    /**
     * Stops the player and clears the prepared flag, so from then on position and duration read 0
     * and start, pause and seek have no effect.
     */
    public void stopPlayback() {
        meishuVideoViewImpl.stopPlayback();
    }

    @Override
    public void pause() {
        meishuVideoViewImpl.pause();
    }

    @Override
    public void resume() {
        meishuVideoViewImpl.resume();
    }

    @Override
    public void setVideoPath(String path) {
        meishuVideoViewImpl.setVideoPath(path);
    }

    @Override
    public boolean isPlaying() {
        return meishuVideoViewImpl.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return meishuVideoViewImpl.isPrepared();
    }

    public void setAutoStart(boolean autoStart) {
        meishuVideoViewImpl.setAutoStart(autoStart);
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        meishuVideoViewImpl.setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        meishuVideoViewImpl.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        meishuVideoViewImpl.setOnCompletionListener(onCompletionListener);
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        meishuVideoViewImpl.setOnInfoListener(onInfoListener);
    }

    /**
     * Releases the player; a surface created afterwards still reaches setDisplay, which checks for
     * a missing player.
     */
    @Override
    public void destroy() {
        meishuVideoViewImpl.destroy();
    }

    @Override
    public void setInitMute(boolean muted) {
        meishuVideoViewImpl.setInitMute(muted);
    }
}
