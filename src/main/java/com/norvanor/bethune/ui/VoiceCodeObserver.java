package com.norvanor.bethune.ui;

import com.norvanor.bethune.utils.UIUtils;

/**
 * Answer to a code by voice call: tells the user whether the call is on its way.
 */
class VoiceCodeObserver extends VerifySmsCodeObserver<Boolean> {

    VoiceCodeObserver(VerifySmsCodeActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(Boolean sent) {
        if (Boolean.TRUE.equals(sent)) {
            UIUtils.showToast(activity, "请注意接听来电");
        } else {
            UIUtils.showToast(activity, "语音验证码发送失败，请稍候再试");
        }
    }
}
