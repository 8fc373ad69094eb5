package com.norvanor.bethune.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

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
        // the field is looked up after this listener is made, so it is named at the moment of the pick
        new DateSetListener(activity, activity.birthText).onDateSet(view, year, monthOfYear, dayOfMonth);
    }
}
