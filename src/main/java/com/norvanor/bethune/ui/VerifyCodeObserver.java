package com.norvanor.bethune.ui;

import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Answer to the code check: the server signs the user in with the code; the user is kept and the
 * phone is then bound to the account.
 */
class VerifyCodeObserver extends VerifySmsCodeObserver<User> {
    private final String phone;

    VerifyCodeObserver(VerifySmsCodeActivity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    @Override
    public void onSuccess(User user) {
        MobclickAgent.onEvent(activity, MobileEvent.MATCH_SMS_IDENTIFY_CODE_SUCCESS.name());
        UserManager.saveUser(user);
        activity.bindPhone2(phone);
    }

    @Override
    public void onError(Throwable e) {
        MobclickAgent.onEvent(activity, MobileEvent.MATCH_SMS_IDENTIFY_CODE_Fail.name());
        super.onError(e);
    }
}
