package com.norvanor.bethune.ui.archive;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.norvanor.bethune.utils.DateUtils;

import java.util.Calendar;

/**
 * The picked date goes into the editor's date field, in the format DateUtils.format writes and
 * DateUtils.parse reads back.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final EditPregnantHistoryActivity activity;

    DateSetListener(EditPregnantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthOfYear, dayOfMonth);
        activity.dateText.setText(DateUtils.format(calendar.getTime()));
    }
}
