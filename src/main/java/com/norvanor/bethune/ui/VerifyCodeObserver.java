package com.norvanor.bethune.ui;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.common.constant.MobileEvent;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Answer to the code check: the server signs the user in with the code; the user is kept and the
 * phone is then bound to the account.
 */
class VerifyCodeObserver extends BaseSubscriber<User> {
    private final VerifySmsCodeActivity activity;
    private final String phone;

    VerifyCodeObserver(VerifySmsCodeActivity activity, String phone) {
        this.activity = activity;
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
        UIUtils.showToast(activity, e.getMessage());
        super.onError(e);
    }

    @Override
    public void onFinally(Throwable error) {
        activity.hideProgress();
    }
}
