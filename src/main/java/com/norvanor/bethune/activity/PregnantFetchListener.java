package com.norvanor.bethune.activity;

import com.norvanor.bethune.callback.ResponseCallback;
import com.norvanor.bethune.data.vo.MedicalPregnant;

/**
 * Loading the pregnancy state: progress while it runs; the answer is kept and shown.
 */
class PregnantFetchListener implements ResponseCallback<MedicalPregnant> {
    private final UserPregnantActivity activity;

    PregnantFetchListener(UserPregnantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onSuccess(MedicalPregnant pregnant) {
        activity.pregnant = pregnant;
        activity.bindPregnant(pregnant);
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
