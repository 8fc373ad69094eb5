package com.norvanor.bethune.ui;

import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Answer to binding the phone: the bound number is kept in the stored user and the main screen
 * opens.
 */
class BindPhoneObserver extends VerifySmsCodeObserver<Object> {
    private final String phone;

    BindPhoneObserver(VerifySmsCodeActivity activity, String phone) {
        super(activity);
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
}
