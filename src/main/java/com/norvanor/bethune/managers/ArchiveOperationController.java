/*
 * Gates archive creation on the global person count, optionally showing an alert when the limit is
 * reached.
 */
package com.norvanor.bethune.managers;

import android.app.Activity;

import com.norvanor.bethune.ui.archive.ArchiveUserGlobalInfo;
import com.norvanor.bethune.utils.UIUtils;

public class ArchiveOperationController {
    /**
     * 验证新增档案要求，规则如下：
     *  * 允许新增档案的情形：最多创建一个孕妇档案+一个孩子档案
     * @param activity
     * @param isNeedToaster 不符合要求时，是否需要弹toaster提醒
     * @return 符合要求，返回true,  否则返回false
     */
    public static boolean checkArchiveAllowed(Activity activity, boolean isNeedToaster) {
        boolean result = true;

        // Two or more existing people block creation: a count of 2 returns false, a count of 1
        // returns true.
        if (ArchiveUserGlobalInfo.getPersonCount() >= 2) {
            result = false;
            if (isNeedToaster) {
                UIUtils.showAlertDialog(activity, "", "目前档案只支持一个妈妈，一个宝宝。更多功能敬请期待。");
            }
        }

        return result;
    }
}
