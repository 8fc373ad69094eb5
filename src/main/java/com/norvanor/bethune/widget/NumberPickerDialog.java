/*
 * A dialog without a title that wraps a NumberPicker, is configured through chained setters and
 * answers through OK and cancel callbacks. The minimum, maximum and default are read only in
 * onCreate, so they must be set before the dialog is first shown. getValue returns the default
 * until the user scrolls the picker, and the last picked value after that. A button click only
 * calls the matching callback, which receives the dialog itself; the dialog does not dismiss
 * itself.
 */
package com.norvanor.bethune.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.norvanor.bethune.R;

import java.lang.reflect.Field;

public class NumberPickerDialog extends Dialog implements View.OnClickListener {
    private int maxValue;
    private int minValue;
    private int value;
    private int defaultValue;

    private NumberPicker picker;
    private Button okButton;
    private Button cancelButton;
    private OnClickListener okListener;
    private OnClickListener cancelListener;

    public NumberPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which comes next.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_number_picker);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        okButton = (Button) findViewById(R.id.btn_ok);
        picker = (NumberPicker) findViewById(R.id.np_pregnant_times);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Clears any label array, so the picker shows plain numbers for the range set below.
        picker.setDisplayedValues(null);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Fires only on picker changes, so value keeps whatever setDefaultValue stored
                // until then.
                value = newVal;
            }
        });

        applyDividerDrawable(picker);

        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        // Applied after the minimum and maximum so that the default is placed within the new
        // range.
        picker.setValue(defaultValue);
    }

    public NumberPickerDialog setMinValue(int minValue) {
        this.minValue = minValue;
        return this;
    }

    public NumberPickerDialog setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public int getValue() {
        return value;
    }

    public NumberPickerDialog setCancelListener(OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public NumberPickerDialog setOkListener(OnClickListener listener) {
        this.okListener = listener;
        return this;
    }

    public NumberPickerDialog setDefaultValue(int value) {
        this.defaultValue = value;
        // Also seeds value, so getValue reports the default when the user confirms without
        // scrolling.
        this.value = value;
        return this;
    }

    /**
     * 点击确定和取消的回调
     */
    public interface OnClickListener {
        void onPicked(NumberPickerDialog dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (okListener != null) {
                    okListener.onPicked(this);
                }
                break;
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onPicked(this);
                }
                break;
            default:
                break;
        }
    }

    private void applyDividerDrawable(NumberPicker picker) {
        // Replaces NumberPicker's private selection divider drawable through reflection. If no
        // such field exists, the picker keeps its own divider, and any failure is only printed.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {

                    pf.set(picker, getContext().getResources().getDrawable(
                            R.drawable.np_divider));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
