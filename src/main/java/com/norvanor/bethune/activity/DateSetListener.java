/*
 * Writes a date chosen in a date picker into a text field, formatted by DateUtils.
 */
package com.norvanor.bethune.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norvanor.bethune.utils.DateUtils;

import java.util.Calendar;

/**
 * The date picked goes into the given field as yyyy-MM-dd.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TextView target;

    DateSetListener(Activity activity, TextView target) {
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time of day, so the stored date is at midnight; monthOfYear is
        // zero-based as Calendar expects, e.g. 0 for January.
        cal.clear();
        cal.set(year, monthOfYear, dayOfMonth);
        target.setText(DateUtils.format(cal.getTime()));
    }
}
