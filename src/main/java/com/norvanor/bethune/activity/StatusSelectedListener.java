/*
 * Keeps the pregnancy screen's status field in step with its spinner and switches the visible
 * panel to match.
 */
package com.norvanor.bethune.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norvanor.bethune.common.constant.pregnant.PregnantStatusEnum;

/**
 * The status picked in the spinner becomes the screen's status and shows its panel.
 */
class StatusSelectedListener implements AdapterView.OnItemSelectedListener {
    private final UserPregnantActivity activity;

    StatusSelectedListener(UserPregnantActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds only if the spinner's adapter items are PregnantStatusEnum values; the
        // field is set before showStatusPanel so both see the same status.
        activity.status = (PregnantStatusEnum) parent.getItemAtPosition(position);
        activity.showStatusPanel(activity.status);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
