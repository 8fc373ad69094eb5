/*
 * Dialog that wraps a DecimalNumberPicker with cancel and OK buttons. Setters store the range,
 * fraction visibility, formatter and initial value; onCreate copies them into the picker. They
 * must therefore be set before the dialog is first shown. onCreate also parses the stored value
 * string to preselect the picker. Each button hands the dialog to its own OnClickListener, which
 * can read the result through getValue.
 */
package com.norvanor.bethune.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.NumberUtils;

public class DecimalPickerDialog extends Dialog implements View.OnClickListener {

	private DecimalNumberPicker decimalNumberPicker;
	private Button cancelButton;
	private Button okButton;

	private String value; // 当前值

	private OnClickListener cancelListener;
	private OnClickListener okListener;

	private int minDecimal; // 整数部分的最小值
	private int maxDecimal; // 整数部分的最大值
	private int minFraction; // 小数部分的最小值
	private int maxFraction; // 小数部分的最大值

	private boolean showFractionalPart = false;//如果为true,才显示小数部分
	private NumberPicker.Formatter formatter;

	public DecimalPickerDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public DecimalPickerDialog(Context context) {
		this(context, R.style.DialogTheme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_decimal_picker);

		decimalNumberPicker = (DecimalNumberPicker) findViewById(R.id.decimal_number_picker);
		// Max is set before min, and both before the selection below, so the initial value falls
		// in the configured range.
		decimalNumberPicker.setMaxDecimal(maxDecimal);
		decimalNumberPicker.setMinDecimal(minDecimal);
		decimalNumberPicker.setMaxFraction(maxFraction);
		decimalNumberPicker.setMinFraction(minFraction);

		decimalNumberPicker.setShowFractionalPart(showFractionalPart);
		decimalNumberPicker.setFormatter(formatter);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		okButton = (Button) findViewById(R.id.btn_ok);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		decimalNumberPicker.setOnValueChangedListener(new DecimalNumberPicker.OnValueChangedListener() {
			@Override
			public void onValueChanged(DecimalNumberPicker picker) {
				// Keeps value in step with the picker, always in integer.fraction form regardless
				// of showFractionalPart.
				value = picker.getSelectedDecimal() + "." + picker.getSelectedFraction();
			}
		});

		if (decimalNumberPicker != null) {
			// A value NumberUtils accepts is split at the dot, so "12.5" selects 12 and fraction
			// 5; without a dot only the integer is set. Any other value resets to "0" and selects
			// integer 0.
			if (NumberUtils.isNumber(value)) {
				if (value.contains(".")) {
					String[] temp = value.split("\\.");
					decimalNumberPicker.setSelectedDecimal(Integer.valueOf(temp[0]));
					decimalNumberPicker.setSelectedFraction(Integer.valueOf(temp[1]));
				} else {
					decimalNumberPicker.setSelectedDecimal(Integer.valueOf(value));
				}
			} else {
				value = "0";
				decimalNumberPicker.setSelectedDecimal(Integer.valueOf(value));
			}
		}
	}

	public DecimalPickerDialog setCancelListener(OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

	public DecimalPickerDialog setOkListener(OnClickListener okListener) {
		this.okListener = okListener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Neither branch dismisses the dialog. The listener receives this dialog and decides what
		// to do.
		switch (v.getId()) {
			case R.id.btn_cancel:
				if (cancelListener != null) {
					cancelListener.onConfirm(this);
				}
				break;
			case R.id.btn_ok:
				if (okListener != null) {
					okListener.onConfirm(this);
				}
				break;
		}
	}

	public void setMaxDecimal(int maxDecimal) {
		this.maxDecimal = maxDecimal;
	}

	public void setMinDecimal(int minDecimal) {
		this.minDecimal = minDecimal;
	}

	public void setMaxFraction(int maxFraction) {
		this.maxFraction = maxFraction;
	}

	public void setMinFraction(int minFraction) {
		this.minFraction = minFraction;
	}

	/**
	 * Reads the pickers directly, so call it only after onCreate. The fraction is appended only
	 * when the fractional part is shown.
	 */
	public String getValue() {
		if (showFractionalPart) {
			return decimalNumberPicker.getSelectedDecimal() + "." + decimalNumberPicker.getSelectedFraction();
		} else {
			return decimalNumberPicker.getSelectedDecimal() + "";
		}
	}

	public void setValue(String value) {
		// Null or empty input leaves the previous value in place.
		if (!TextUtils.isEmpty(value)) {
			this.value = value;
		}
	}

	public void setShowFractionalPart(boolean showFractionalPart) {
		this.showFractionalPart = showFractionalPart;
	}

	public void setFormatter(NumberPicker.Formatter formatter) {
		this.formatter = formatter;
	}

	public interface OnClickListener {
		public void onConfirm(DecimalPickerDialog dialog);
	}
}
