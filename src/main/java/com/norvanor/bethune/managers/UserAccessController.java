/*
 * Sends users in login stage 5 to QuickLoginActivity before an action continues, with one overload
 * for activities and one for support fragments. Both return 0 when the caller or the user is null,
 * 1 for any other stage, and 2 after launching the login screen.
 */
package com.norvanor.bethune.managers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norvanor.bethune.ui.bootup.QuickLoginActivity;

public class UserAccessController {
    /**
     * 判断User当前的阶段，并进行相应的交互处理
     * 如果当前处于QuickLogin阶段，则需要跳转到快速登录界面，并结束当前的交互。
     * @param activity
     * @return 返回阶段：0 无用户，1 正常，2 已跳转到快速登录
     */
    public static int checkLoginStage(Activity activity) {
        int result = 0;
        if (activity != null && UserManager.getInstance().getUser() != null) {
            result = 1;
            switch (UserManager.getInstance().getUser().getStage()) {
                case 5:
                    // Request code 101 brings the login result back to the caller's
                    // onActivityResult; a caller that gets 2 should end its current interaction.
                    activity.startActivityForResult(new Intent(activity, QuickLoginActivity.class), 101);
                    result = 2;
                    break;
            }
        }

        return result;
    }

    /**
     * 判断User当前的阶段，并进行相应的交互处理
     * 如果当前处于QuickLogin阶段，则需要跳转到快速登录界面，并结束当前的交互。
     * @param fragment
     * @return 返回阶段：0 无用户，1 正常，2 已跳转到快速登录
     */
    public static int checkLoginStage(Fragment fragment) {
        int result = 0;
        if (fragment != null && UserManager.getInstance().getUser() != null) {
            result = 1;
            switch (UserManager.getInstance().getUser().getStage()) {
                case 5:
                    // Started from the fragment, so the result is delivered to the fragment's
                    // onActivityResult.
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), QuickLoginActivity.class), 101);
                    result = 2;
                    break;
            }
        }

        return result;
    }
}
