package com.norvanor.bethune.ui.archive;

import android.app.Activity;
import android.widget.Toast;

import com.norvanor.bethune.api.BaseSubscriber;
import com.norvanor.bethune.data.model.UserSummary;

/**
 * Answer to saving a pregnancy history entry: on success the editor closes with RESULT_OK, which
 * makes the list reload; on failure it stays open.
 */
class SaveHistoryObserver extends BaseSubscriber<UserSummary> {

    private final EditPregnantHistoryActivity activity;

    SaveHistoryObserver(EditPregnantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserSummary data) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinally(Throwable error) {
        activity.hideProgress();
        if (error != null) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
