package com.norvanor.bethune.ui;

import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Answer to a new SMS code: when sent, the resend link is disabled and the countdown starts again
 * from 60 seconds.
 */
class SendCodeObserver extends VerifySmsCodeObserver<Boolean> {

    SendCodeObserver(VerifySmsCodeActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(Boolean sent) {
        if (Boolean.TRUE.equals(sent)) {
            MobclickAgent.onEvent(activity, MobileEvent.GET_SMS_IDENTIFY_CODE_SUCCESS.name());
            activity.countdown = 60;
            activity.resendView.setEnabled(false);
            activity.startCountdown();
        } else {
            MobclickAgent.onEvent(activity, MobileEvent.GET_SMS_IDENTIFY_CODE_FAIL.name());
            UIUtils.showToast(activity, "短信发送失败，请稍候再试");
        }
    }
}
