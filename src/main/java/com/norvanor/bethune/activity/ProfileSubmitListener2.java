package com.norvanor.bethune.activity;

import com.norvanor.bethune.callback.ResponseCallback;
import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Saving the profile: progress while it runs; the user the server answers with is kept and shown.
 */
class ProfileSubmitListener2 implements ResponseCallback<User> {
    private final UserBaseInfoActivity activity;

    ProfileSubmitListener2(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(User user) {
        activity.croppedUri = null;
        UserManager.saveUser(user);
        UIUtils.showToast(activity, "保存成功");
        activity.loadUserInfo();
    }

    @Override
    public void onException(Exception e) {
        activity.handleError(e);
    }

    @Override
    public void onFinally() {
        activity.dismissProgress();
    }
}
