/*
 * Shows a number as an integer picker, a dot and a fraction picker, all inflated from one layout
 * into this LinearLayout. The constructor reads ranges from styled attributes. onFinishInflate
 * pushes those ranges into the two NumberPickers, swaps their divider drawable by reflection and
 * wires the value listeners. The listeners hold the fraction at its minimum while the integer sits
 * at its maximum, and report changes to a single OnValueChangedListener. onDraw applies the stored
 * ranges again and shows or hides the fraction half.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvanor.bethune.R;

import java.lang.reflect.Field;

public class DecimalNumberPicker extends LinearLayout {

	public static final String TAG = DecimalNumberPicker.class.getSimpleName();

	private NumberPicker decimalPicker; // pickup整数部分
	private NumberPicker fractionalPicker; // pickup小数部分
	private TextView dotSeparator; // 点分割符号

	private int minDecimal; // pickup整数部分最小值
	private int maxDecimal; // pickup整数部分最大值
	private int minFraction; // pickup小数部分最小值
	private int maxFraction; // pickup小数部分最大值

	private int selectedDecimal; // 当前 整数部分 的值
	private int selectedFraction; // 当前 小数部分 的值

	private OnValueChangedListener listener;
	private boolean showFractionalPart = false;//如果为true,才显示小数部分

	public DecimalNumberPicker(Context context) {
		super(context);
		readAttributes(null, 0);
		onFinishInflate(); // created in code, no inflation binds the pickers
	}

	public DecimalNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public DecimalNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, defStyle);
	}

	/**
	 * Runs in every constructor before onFinishInflate, so the child pickers already exist when
	 * they are looked up. attachToRoot true adds the inflated children directly to this view.
	 */
	private void readAttributes(AttributeSet attrs, int defStyle) {

		// load the layout
		LayoutInflater.from(getContext()).inflate(R.layout.view_decimal_number_picker, this, true);

		// load the styled attributes and set their properties
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DecimalNumberPicker, defStyle, 0);
		// Without attributes, both the integer range and the fraction range are 0 to 10.
		maxDecimal = typedArray.getInt(R.styleable.DecimalNumberPicker_dnp_maxDecimal, 10);
		minDecimal = typedArray.getInt(R.styleable.DecimalNumberPicker_dnp_minDecimal, 0);
		maxFraction = typedArray.getInt(R.styleable.DecimalNumberPicker_dnp_maxFraction, 10);
		minFraction = typedArray.getInt(R.styleable.DecimalNumberPicker_dnp_minFraction, 0);
		typedArray.recycle();

		// A LinearLayout skips onDraw by default. Clearing that flag lets onDraw below run and
		// apply the visibility of the fraction part.
		setWillNotDraw(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		decimalPicker = (NumberPicker) findViewById(R.id.np_decimal_part);
		fractionalPicker = (NumberPicker) findViewById(R.id.np_fractional_part);
		dotSeparator = (TextView) findViewById(R.id.tv_dot_separator);
		// The ranges apply at once, so a value set before the first draw is not clamped to 0.
		decimalPicker.setMaxValue(maxDecimal);
		decimalPicker.setMinValue(minDecimal);
		fractionalPicker.setMaxValue(maxFraction);
		fractionalPicker.setMinValue(minFraction);

		// 用反射的方法修改NumberPicker的分割线。
		setDividerColor(decimalPicker);
		setDividerColor(fractionalPicker);


		// 个位变化监听事件
		decimalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				selectedDecimal = newVal;
				// Reaching the top integer forces the fraction to its minimum. With maxDecimal 10,
				// the highest value is therefore 10.0, not 10.9.
				if (newVal == picker.getMaxValue()) {
					fractionalPicker.setValue(fractionalPicker.getMinValue());
				}
				if (listener != null) {
					listener.onValueChanged(DecimalNumberPicker.this);
				}
			}
		});

		// 小数位变化监听事件
		fractionalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// While the integer is at its maximum, any fraction scroll snaps back to the
				// minimum and no change is reported.
				if (decimalPicker.getValue() == decimalPicker.getMaxValue()) {
					fractionalPicker.setValue(fractionalPicker.getMinValue());
				} else {
					selectedFraction = newVal;
					if (listener != null) {
						listener.onValueChanged(DecimalNumberPicker.this);
					}
				}
			}
		});
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Clearing the displayed values first makes the pickers show plain numbers, or the
		// formatter's text, for the ranges set next.
		decimalPicker.setDisplayedValues(null);
		// Ranges and visibility are re-applied on every draw. showFractionalPart takes effect here.
		decimalPicker.setMaxValue(maxDecimal);
		decimalPicker.setMinValue(minDecimal);

		fractionalPicker.setDisplayedValues(null);
		fractionalPicker.setMaxValue(maxFraction);
		fractionalPicker.setMinValue(minFraction);

		if (!showFractionalPart) {
			fractionalPicker.setVisibility(NumberPicker.GONE);
			dotSeparator.setVisibility(NumberPicker.GONE);
		} else {
			fractionalPicker.setVisibility(NumberPicker.VISIBLE);
			dotSeparator.setVisibility(NumberPicker.VISIBLE);
		}
	}

	public interface OnValueChangedListener {
		public void onValueChanged(DecimalNumberPicker picker);
	}
	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Reads the live picker value, not the selectedDecimal field, so the pickers must already be
	 * bound. getSelectedFraction works the same way.
	 */
	public int getSelectedDecimal() {
		return decimalPicker.getValue();
	}

	/**
	 * If the pickers are not bound yet, only the field changes.
	 */
	public void setSelectedDecimal(int selectedDecimal) {
		this.selectedDecimal = selectedDecimal;
		if (decimalPicker != null) {
			decimalPicker.setValue(selectedDecimal);
		}
	}

	public int getSelectedFraction() {
		return fractionalPicker.getValue();
	}

	public void setSelectedFraction(int selectedFraction) {
		this.selectedFraction = selectedFraction;
		if (fractionalPicker != null) {
			fractionalPicker.setValue(selectedFraction);
		}
	}

	public int getMaxDecimal() {
		return maxDecimal;
	}

	public void setMaxDecimal(int maxDecimal) {
		this.maxDecimal = maxDecimal;
		if (decimalPicker != null) {
			decimalPicker.setMaxValue(maxDecimal);
		}
	}

	public int getMinDecimal() {
		return minDecimal;
	}

	public void setMinDecimal(int minDecimal) {
		this.minDecimal = minDecimal;
		if (decimalPicker != null) {
			decimalPicker.setMinValue(minDecimal);
		}
	}

	public int getMaxFraction() {
		return maxFraction;
	}

	public void setMaxFraction(int maxFraction) {
		this.maxFraction = maxFraction;
		if (fractionalPicker != null) {
			fractionalPicker.setMaxValue(maxFraction);
		}
	}

	public int getMinFraction() {
		return minFraction;
	}

	public void setMinFraction(int minFraction) {
		this.minFraction = minFraction;
		if (fractionalPicker != null) {
			fractionalPicker.setMinValue(minFraction);
		}
	}

	public void setShowFractionalPart(boolean showFractionalPart) {
		this.showFractionalPart = showFractionalPart;
	}

	/**
	 * Applies only to the integer picker, and is dropped if called before the pickers are bound.
	 */
	public void setFormatter(NumberPicker.Formatter formatter) {
		if (decimalPicker != null) {
			decimalPicker.setFormatter(formatter);
		}
	}

	/**
	 * Finds NumberPicker's private mSelectionDivider field by name and replaces it with the
	 * np_divider drawable. If no such field exists, the loop ends with nothing changed. Reflection
	 * and resource errors are printed and otherwise ignored.
	 */
	private void setDividerColor(NumberPicker picker) {
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(picker, getContext().getResources().getDrawable(R.drawable.np_divider));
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
