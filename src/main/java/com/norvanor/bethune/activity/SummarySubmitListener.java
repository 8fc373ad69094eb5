package com.norvanor.bethune.activity;

import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Saving the pregnancy state: progress while it runs; the summary the server answers with is
 * cached and the screen closes.
 */
class SummarySubmitListener extends HeadActivityCallback<UserSummary, UserPregnantActivity> {

    SummarySubmitListener(UserPregnantActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(UserSummary summary) {
        if (summary != null) {
            CacheUtils.uniqueInstance().put(UserSummary.class, summary);
        }
        UIUtils.showToast(activity, "保存成功");
        activity.finish();
    }
}
