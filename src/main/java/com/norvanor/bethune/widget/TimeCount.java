package com.norvanor.bethune.widget;

import android.os.CountDownTimer;

/**
 * Countdown for the "send code" button: each tick and the finish are handed to the listener,
 * which updates and re-enables the button.
 */
public class TimeCount extends CountDownTimer {

    private TimeCountListener timeCountListener;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTimeCountListener(TimeCountListener timeCountListener) {
        this.timeCountListener = timeCountListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (timeCountListener != null) {
            timeCountListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (timeCountListener != null) {
            timeCountListener.onFinish();
        }
    }

    public interface TimeCountListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
