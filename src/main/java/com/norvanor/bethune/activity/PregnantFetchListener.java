package com.norvanor.bethune.activity;

import com.norvanor.bethune.data.vo.MedicalPregnant;

/**
 * Loading the pregnancy state: progress while it runs; the answer is kept and shown.
 */
class PregnantFetchListener extends HeadActivityCallback<MedicalPregnant, UserPregnantActivity> {

    PregnantFetchListener(UserPregnantActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(MedicalPregnant pregnant) {
        activity.pregnant = pregnant;
        activity.bindPregnant(pregnant);
    }
}
