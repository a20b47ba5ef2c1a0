/*
 * A DownTimer made in start drives the text. Each tick writes the seconds left. Its finish
 * restores the label saved at start and re-enables the views. Detaching from the window cancels
 * it.
 */
package com.quatatec.enter.viewmodel.others;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The "send code" text: start() counts 60 seconds down in its text, during which it and the phone
 * field handed in are disabled; at the end its text comes back and the stop listener is told.
 */
public class CountDownTextView extends TextView {

    private static final int SECONDS = 60;

    private OnCountDownStopListeners stopListener;
    private EditText phoneEditText;
    private DownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoneEditText(EditText phoneEditText) {
        this.phoneEditText = phoneEditText;
    }

    public void setOnCountDownStopListeners(OnCountDownStopListeners listener) {
        this.stopListener = listener;
    }

    public void start() {
        // Saved before the first tick overwrites the text, so onFinish can put it back.
        final CharSequence label = getText();
        setEnabled(false);
        if (phoneEditText != null) {
            phoneEditText.setEnabled(false);
        }
        // Counts 60 000 ms in 1 000 ms steps. The first tick shows "60s" at once and the last
        // shows "1s". onFinish runs one second after that, 60 seconds after start.
        timer = new DownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 59000 / 1000 gives "59s".
                setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(label);
                setEnabled(true);
                if (phoneEditText != null) {
                    phoneEditText.setEnabled(true);
                }
                if (stopListener != null) {
                    stopListener.countDownStop();
                }
            }
        };
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops further ticks once the view leaves the window. onFinish then never runs, so the
        // view and the phone field stay disabled and the listener is not told.
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnCountDownStopListeners {
        void countDownStop();
    }
}
