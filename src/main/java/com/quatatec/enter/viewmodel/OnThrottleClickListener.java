package com.quatatec.enter.viewmodel;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per second and drops the quicker repeats.
 */
public abstract class OnThrottleClickListener implements View.OnClickListener {

    private static final long THROTTLE_MILLIS = 1000;
    private long lastClick = -THROTTLE_MILLIS;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= THROTTLE_MILLIS) {
            lastClick = now;
            onThrottleClick(v);
        }
    }

    protected abstract void onThrottleClick(View v);
}
