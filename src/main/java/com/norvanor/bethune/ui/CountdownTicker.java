package com.norvanor.bethune.ui;

import android.text.Html;

import com.norvanor.bethune.R;

/**
 * One second of the resend countdown: shows the seconds left and posts the next tick; at zero the
 * resend link is enabled instead.
 */
class CountdownTicker implements Runnable {
    private final VerifySmsCodeActivity activity;

    CountdownTicker(VerifySmsCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.countdown--;
        if (activity.countdown > 0) {
            activity.resendView.setText(Html.fromHtml(activity.getString(R.string.resend_sms_hint, activity.countdown)));
            activity.startCountdown();
        } else {
            activity.resendView.setText("重新发送");
            activity.resendView.setEnabled(true);
        }
    }
}
