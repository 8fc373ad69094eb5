package com.norvanor.bethune.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.norvanor.bethune.utils.DateUtils;

import java.util.Calendar;

/**
 * The date picked for the birth goes into the birth field as yyyy-MM-dd.
 */
class BirthDateSetListener2 implements DatePickerDialog.OnDateSetListener {
    private final UserBaseInfoActivity activity;

    BirthDateSetListener2(UserBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, monthOfYear, dayOfMonth);
        activity.birthText.setText(DateUtils.format(cal.getTime()));
    }
}
