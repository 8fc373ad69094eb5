package com.norvanor.bethune.activity;

import com.norvanor.bethune.data.model.User;
import com.norvanor.bethune.managers.UserManager;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Saving the profile: progress while it runs; the user the server answers with is kept and shown.
 */
class ProfileSubmitListener2 extends HeadActivityCallback<User, UserBaseInfoActivity> {

    ProfileSubmitListener2(UserBaseInfoActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(User user) {
        activity.croppedUri = null;
        UserManager.saveUser(user);
        UIUtils.showToast(activity, "保存成功");
        activity.loadUserInfo();
    }
}
