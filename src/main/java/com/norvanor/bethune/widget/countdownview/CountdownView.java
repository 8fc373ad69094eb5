/*
 * Formats milliseconds as zero-padded minutes and seconds, and start drives that display from a
 * platform CountDownTimer. The timer is cancelled when the view leaves the window, so a detached
 * view gets no further ticks and no end callback.
 */
package com.norvanor.bethune.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a remaining time as mm:ss. updateShow only shows a time; start counts it down once a
 * second and tells the OnCountdownEndListener when it reaches zero. A new start replaces a
 * running countdown.
 */
public class CountdownView extends TextView {

    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public void start(long millisecond) {
        if (timer != null) {
            timer.cancel();
        }
        // Shows the starting time straight away instead of waiting for the timer's first tick.
        updateShow(millisecond);
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Sets 00:00 explicitly at the end, whatever the last tick displayed.
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    public void updateShow(long millisecond) {
        // Seconds are truncated, so 90 999 ms shows 01:30. Minutes are not capped: 6 000 000 ms
        // shows 100:00.
        long seconds = millisecond / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the timer from updating the text or calling the listener after the
        // view is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
