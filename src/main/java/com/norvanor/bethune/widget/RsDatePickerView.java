/*
 * Builds a date picker of year, month and day wheels plus cancel and confirm buttons by inflating
 * a layout into this LinearLayout and binding its views with ButterKnife. init then gives each
 * wheel its own range, taken from the Calendar fields of maxDate and minDate, or from the fallback
 * dates when a bound is not positive. The three wheels report changes to this view's
 * onValueChange, whose switch has only a default branch. Because of that, a change on one wheel
 * does not alter the range of another.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;

import java.util.Calendar;

public class RsDatePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    @InjectView(R.id.np_year)
    NumberPicker npYear;
    @InjectView(R.id.np_month)
    NumberPicker npMonth;
    @InjectView(R.id.np_day)
    NumberPicker npDay;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Per-wheel bounds read straight from Calendar, so months are zero-based here (0 for January,
     * 11 for December).
     */
    private int maxYear;
    private int minYear;

    private int maxMonth;
    private int minMonth;

    private int maxDay;
    private int minDay;

    /**
     * Bounds in epoch milliseconds. They have no initializer and nothing in this class assigns
     * them, so when init runs from the constructor both are 0 and the fallback dates apply.
     */
    private long maxDate;
    private long minDate;

    public RsDatePickerView(Context context) {
        super(context);
        init();
    }

    public RsDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RsDatePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.date_picker_view, this);
        // inject must follow the inflate, because it finds the wheels and buttons among the
        // children that inflate just added to this layout.
        ButterKnife.inject(this);
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
        npDay.setOnValueChangedListener(this);

        Calendar calendar = Calendar.getInstance();
        // A bound that is not positive falls back to 31 December 2300.
        // Bounds at or before 1970-01-01 count as unset.
        if (maxDate > 0) {
            calendar.setTimeInMillis(maxDate);
        } else {
            calendar.set(2300, Calendar.DECEMBER, 31);
        }
        // With the fallback, maxYear is 2300, maxMonth is 11 (Calendar.DECEMBER) and maxDay is 31.
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH);
        maxDay = calendar.get(Calendar.DAY_OF_MONTH);

        if (minDate > 0) {
            calendar.setTimeInMillis(minDate);
        } else {
            // The same Calendar is reused, so this fallback sets the month and day as well as the
            // year.
            calendar.set(1970, Calendar.JANUARY, 1);
        }
        // With the fallback, minYear is 1970, minMonth is 0 and minDay is 1.
        minYear = calendar.get(Calendar.YEAR);
        minMonth = calendar.get(Calendar.MONTH);
        minDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Each wheel's range is set on its own, so with the fallbacks the day wheel spans 1 to 31
        // whatever month is showing.
        npYear.setMaxValue(maxYear);
        npYear.setMinValue(minYear);
        npMonth.setMaxValue(maxMonth);
        npMonth.setMinValue(minMonth);
        npDay.setMaxValue(maxDay);
        npDay.setMinValue(minDay);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Only a default branch exists, so changes on any of the three wheels leave the bounds and
        // the other wheels untouched.
        switch (picker.getId()) {
            default:
                break;
        }
    }
}
