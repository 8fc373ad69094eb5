package com.norvanor.bethune.activity;

import com.norvanor.bethune.callback.ResponseCallback;
import com.norvanor.bethune.data.model.UserSummary;
import com.norvanor.bethune.utils.CacheUtils;
import com.norvanor.bethune.utils.UIUtils;

/**
 * Saving the pregnancy state: progress while it runs; the summary the server answers with is
 * cached and the screen closes.
 */
class SummarySubmitListener implements ResponseCallback<UserSummary> {
    private final UserPregnantActivity activity;

    SummarySubmitListener(UserPregnantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(UserSummary summary) {
        if (summary != null) {
            CacheUtils.uniqueInstance().put(UserSummary.class, summary);
        }
        UIUtils.showToast(activity, "保存成功");
        activity.finish();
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
