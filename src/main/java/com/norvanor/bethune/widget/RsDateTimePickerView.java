/*
 * Builds a five-wheel year, month, day, hour and minute picker limited to the years and months
 * between one week ago and now, starts it at the current time and reports each change. init
 * inflates the layout, binds the wheels, sets ranges and then initial values, and finally installs
 * one listener per wheel. Each listener writes its field into the public dateTime, adjusts
 * dependent ranges and then calls the OnValueChangedListener. The year changes the month range,
 * and the month changes the day maximum. Months are 1-based throughout, and the getters read the
 * wheels themselves.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvanor.bethune.R;

import java.util.Calendar;

public class RsDateTimePickerView extends LinearLayout implements NumberPicker.OnValueChangeListener {

    @InjectView(R.id.np_year)
    NumberPicker npYear;
    @InjectView(R.id.np_month)
    NumberPicker npMonth;
    @InjectView(R.id.np_day)
    NumberPicker npDay;
    @InjectView(R.id.np_hour)
    NumberPicker npHour;
    @InjectView(R.id.np_minute)
    NumberPicker npMinute;

    /**
     * Wheel bounds; months are 1-based here (Calendar.MONTH + 1), unlike Calendar's own numbering.
     */
    private int maxYear;
    private int minYear;

    private int maxMonth;
    private int minMonth = 1;

    private int maxDay;
    private int minDay = 1;

    private int maxHour;
    private int minHour = 0;

    private int maxMinute;
    private int minMinute = 0;

    /**
     * Current day of month, used only as the day wheel's starting value.
     */
    private int today;

    /**
     * Mirror of the chosen values with 1-based months, seeded with the current time at the end of
     * init and updated by each wheel's listener.
     */
    public DateTimeFormateData dateTime = new DateTimeFormateData();

    /**
     * Optional callback; null means changes are recorded in dateTime only.
     */
    private OnValueChangedListener valueChangedListener;

    public RsDateTimePickerView(Context context) {
        super(context);
        init();
    }

    public RsDateTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RsDateTimePickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueChangedListener = listener;
    }

    private void init() {
        View.inflate(getContext(), R.layout.datetime_picker_view, this);
        ButterKnife.inject(this);
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
        npDay.setOnValueChangedListener(this);
        npHour.setOnValueChangedListener(this);
        npMinute.setOnValueChangedListener(this);

        Calendar calendar = Calendar.getInstance();
        // maxMonth is 1-based, so March gives 3. maxDay is the length of the current month, for
        // example 30 in April.
        maxYear = calendar.get(Calendar.YEAR);
        maxMonth = calendar.get(Calendar.MONTH) + 1;
        today = calendar.get(Calendar.DAY_OF_MONTH);
        maxHour = 23;
        maxMinute = 59;
        maxDay = calendar.getActualMaximum(Calendar.DATE);

        // The earliest selectable year and month come from one week ago.
        Calendar pastCalendar = Calendar.getInstance();
        // If now is the 20th, a week ago is the 13th of the same month and minMonth equals
        // maxMonth, so the month wheel holds one value. On the 5th, minMonth is the previous
        // month.
        pastCalendar.setTimeInMillis(calendar.getTimeInMillis() - 604800000L);
        minYear = pastCalendar.get(Calendar.YEAR);
        minMonth = pastCalendar.get(Calendar.MONTH) + 1;
        minDay = 1;
        minHour = 0;
        minMinute = 0;

        // Ranges are set before values because a NumberPicker clamps its value into the current
        // range.
        npYear.setMaxValue(maxYear);
        npYear.setMinValue(minYear);
        npMonth.setMaxValue(maxMonth);
        // When one week ago falls in the previous year, the current year is shown first, so its
        // months start at January.
        npMonth.setMinValue(minYear < maxYear ? 1 : minMonth);
        npDay.setMaxValue(maxDay);
        npDay.setMinValue(minDay);
        npHour.setMaxValue(maxHour);
        npHour.setMinValue(minHour);
        npMinute.setMaxValue(maxMinute);
        npMinute.setMinValue(minMinute);

        npYear.setValue(maxYear);
        npMonth.setValue(maxMonth);
        npDay.setValue(today);
        npHour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        npMinute.setValue(calendar.get(Calendar.MINUTE));

        // This replaces the listener registered on npYear earlier in init, as a NumberPicker keeps
        // one listener; the same holds for the other four wheels below.
        npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dateTime.setYear(newVal);
                if (minYear < maxYear) {
                    // The previous year offers minMonth to December; the current year January to maxMonth.
                    npMonth.setMaxValue(12);
                    npMonth.setMinValue(newVal == minYear ? minMonth : 1);
                    npMonth.setMaxValue(newVal == minYear ? 12 : maxMonth);
                    // The month is read back from the wheel because changing the range may have
                    // clamped its value.
                    dateTime.setMonth(npMonth.getValue());
                }
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(RsDateTimePickerView.this);
                }
            }
        });

        npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Limit the day picker to the length of the chosen month.
                Calendar calendar = Calendar.getInstance();
                // clear removes the current time so only the year and month set below decide the
                // month length.
                calendar.clear();
                calendar.set(Calendar.YEAR, getYear());
                if (newVal != 0) {
                    calendar.set(Calendar.MONTH, newVal - 1);
                } else {
                    calendar.set(Calendar.MONTH, oldVal - 1);
                }
                // Example: month 2 yields 29 in a leap year and 28 otherwise; month 4 yields 30.
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                npDay.setMaxValue(calendar.get(Calendar.DATE));
                // Records newVal as the month even when the day maximum was computed from oldVal.
                dateTime.setMonth(newVal);
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(RsDateTimePickerView.this);
                }
            }
        });

        npDay.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dateTime.setDay(newVal);
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(RsDateTimePickerView.this);
                }
            }
        });

        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dateTime.setHour(newVal);
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(RsDateTimePickerView.this);
                }
            }
        });

        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dateTime.setMinute(newVal);
                if (valueChangedListener != null) {
                    valueChangedListener.onValueChanged(RsDateTimePickerView.this);
                }
            }
        });

        // Seeds dateTime from the same Calendar that gave the wheels their starting values, so
        // both agree until the first change.
        dateTime.setYear(calendar.get(Calendar.YEAR));
        dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
        dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        dateTime.setMinute(calendar.get(Calendar.MINUTE));
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (picker.getId()) {
            default:
                break;
        }
    }


    /**
     * The getters return what the wheels show, not dateTime; the dialog copies its selection from
     * these.
     */
    public int getYear() {
        return npYear.getValue();
    }

    public int getMonth() {
        return npMonth.getValue();
    }

    public int getDay() {
        return npDay.getValue();
    }

    public int getHour() {
        return npHour.getValue();
    }

    public int getMinute() {
        return npMinute.getValue();
    }

    /**
     * Called after each wheel change with this view; implementers read the getters for the new
     * state.
     */
    public interface OnValueChangedListener {
        void onValueChanged(RsDateTimePickerView view);
    }
}
