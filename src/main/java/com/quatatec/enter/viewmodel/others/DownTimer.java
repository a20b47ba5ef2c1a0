package com.quatatec.enter.viewmodel.others;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down on the main thread from the moment it is made: onTick with the time left, first at
 * once and then every interval, and onFinish when no time is left.
 */
public abstract class DownTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private long left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left <= 0) {
                onFinish();
                return;
            }
            onTick(left);
            left -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public DownTimer(long millisInFuture, long countDownInterval) {
        left = millisInFuture;
        interval = countDownInterval;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
