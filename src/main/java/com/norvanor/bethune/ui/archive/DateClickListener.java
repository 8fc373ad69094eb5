package com.norvanor.bethune.ui.archive;

import android.view.View;

/**
 * A tap on the date field opens the date picker.
 */
class DateClickListener implements View.OnClickListener {

    private final EditPregnantHistoryActivity activity;

    DateClickListener(EditPregnantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
