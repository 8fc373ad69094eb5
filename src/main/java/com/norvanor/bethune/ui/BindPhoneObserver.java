package com.norvanor.bethune.ui;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Answer to binding the phone: the bound number is kept in the stored user and the main screen
 * opens.
 */
class BindPhoneObserver extends BaseSubscriber<Object> {
    private final VerifySmsCodeActivity activity;
    private final String phone;

    BindPhoneObserver(VerifySmsCodeActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(Object data) {
        User user = UserManager.getInstance().getUser();
        user.setPhone(phone);
        UserManager.saveUser(user);
        UIUtils.showToast(activity, "手机绑定成功~");
        activity.returnToMain();
        activity.finish();
    }

    @Override
    public void onError(Throwable e) {
        UIUtils.showToast(activity, e.getMessage());
        super.onError(e);
    }

    @Override
    public void onFinally(Throwable error) {
        activity.hideProgress();
    }
}
