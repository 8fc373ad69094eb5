/*
 * Shows an RsDateTimePickerView with cancel and OK buttons in an untitled dialog and posts the
 * result on RxBus as a DateTimeFormateData. onCreate first snapshots the clock into
 * currentDateTime. It then registers a picker listener that copies all five picker values into
 * selectedDateTime on every change. Cancel posts the snapshot. OK posts selectedDateTime once its
 * year is 1970 or later, and otherwise the snapshot. Months in both objects are 1-based, matching
 * the picker.
 */
package com.norvanor.bethune.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.RxBus;

import java.util.Calendar;

public class RsDateTimePickerDialog extends Dialog implements View.OnClickListener {

    private RsDateTimePickerView dateTimePicker;
    private Button cancelButton;
    private Button okButton;

    public RsDateTimePickerDialog(Context context, int theme) {
        super(context, theme);
    }

    public RsDateTimePickerDialog(Context context) {
        // Falls back to R.style.DialogTheme when no theme is passed.
        this(context, R.style.DialogTheme);
    }

    /**
     * Keeps whatever a new DateTimeFormateData holds until the picker first reports a change; from
     * then on it mirrors the whole picker.
     */
    private DateTimeFormateData selectedDateTime = new DateTimeFormateData();

    /**
     * Clock snapshot taken once in onCreate; posted on cancel and on OK when the selection's year
     * is below 1970.
     */
    private DateTimeFormateData currentDateTime = new DateTimeFormateData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_datetime_picker);
        dateTimePicker = (RsDateTimePickerView) findViewById(R.id.datetime_picker);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The snapshot is taken at creation, so a dialog shown again later still posts this
        // earlier time on cancel unless setCurrentTime is called again.
        setCurrentTime();
        dateTimePicker
                .setOnValueChangedListener(new RsDateTimePickerView.OnValueChangedListener() {

                    @Override
                    public void onValueChanged(RsDateTimePickerView view) {
                        // All five fields are copied on any single change, so one moved wheel is
                        // enough to make selectedDateTime complete and pass the year check on OK.
                        selectedDateTime.setYear(view.getYear());
                        selectedDateTime.setMonth(view.getMonth());
                        selectedDateTime.setDay(view.getDay());
                        selectedDateTime.setHour(view.getHour());
                        selectedDateTime.setMinute(view.getMinute());
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel still posts a value, so a subscriber receives an event from either
                // button.
                dismiss();
                RxBus.getInstance().post(currentDateTime);
                break;
            case R.id.btn_ok:
                // Nothing selected yet: fall back to the current time.
                if (selectedDateTime.getYear() < 1970) {
                    RxBus.getInstance().post(currentDateTime);
                } else {
                    RxBus.getInstance().post(selectedDateTime);
                }
                dismiss();
                break;
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1; March is read as 2 and stored as 3, the same
     * numbering the picker's month wheel uses.
     */
    public void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        currentDateTime.setYear(year);
        currentDateTime.setMonth(month);
        currentDateTime.setDay(date);
        currentDateTime.setHour(hour);
        currentDateTime.setMinute(minute);
    }

    public interface OnClickListener {

    }
}
