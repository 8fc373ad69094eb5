/*
 * A form row that shows a label, a decimal value and a unit, and opens a DecimalPickerDialog when
 * tapped so the user can pick a new value. initAttributes reads the XML attributes once, fills the
 * three child TextViews through onFinishInflate and configures the dialog with integer and
 * fractional bounds. Confirming the dialog writes the chosen string into both the field and the
 * value view, then passes it to the OnItemZeroChanged listener. The value view's text is what
 * getSdpDecimal reports back.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.listener.OnItemZeroChanged;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;

public class SimpleDecimalPickerItemView extends LinearLayout implements View.OnClickListener {
    private String sdpLabel;
    private String sdpDecimal;
    private String sdpUnit;
    /**
     * Gravity codes shared by label and value: 2 means right-aligned, any other value means
     * left-aligned, both vertically centred.
     */
    private int labelGravity = 1;
    private int decimalGravity = 2;
    private int integerMax;
    private int integerMin;
    private int decimalMax;
    private int decimalMin;
    private boolean zeroAllowed;
    private int labelWidth;

    private TextView labelView;
    private TextView decimalView;
    private TextView unitView;
    private OnItemZeroChanged zeroChangedListener;

    private DecimalPickerDialog decimalDialog;

    public SimpleDecimalPickerItemView(Context context) {
        super(context);
        initAttributes(null,0);
    }

    public SimpleDecimalPickerItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(attributeSet,0);
    }

    public SimpleDecimalPickerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The children are inflated here and looked up in onFinishInflate, which is also called
        // below so that rows created in code get their child views.
        View.inflate(getContext(), R.layout.view_decimal_picker_wrapper, this);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleDecimalPickerItemView,
                defStyle, 0);
        sdpLabel = typedArray.getString(R.styleable.SimpleDecimalPickerItemView_sdpLabel);
        sdpDecimal = typedArray.getString(R.styleable.SimpleDecimalPickerItemView_sdpDecimal);
        sdpUnit = typedArray.getString(R.styleable.SimpleDecimalPickerItemView_sdpUnit);

        // Without attributes, both the integer part and the fractional part range from 0 to 9.
        integerMax = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpIntegerMax, 9);
        integerMin = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpIntegerMin, 0);
        decimalMax = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpDecimalMax, 9);
        decimalMin = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpDecimalMin, 0);
        zeroAllowed = typedArray.getBoolean(R.styleable.SimpleDecimalPickerItemView_sdpZeroAllowed, false);
        labelGravity = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpLabelGravity, 1);
        decimalGravity = typedArray.getInt(R.styleable.SimpleDecimalPickerItemView_sdpDecimalGravity, 2);
        // The default label width is 80dp converted to pixels for the current screen density.
        labelWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleDecimalPickerItemView_sdpLabelWidth,
                UIUtils.dpToPx(getContext(), 80.0F));

        typedArray.recycle();

        // default values
        if (StringUtils.isEmpty(sdpDecimal)) {
            sdpDecimal = "0";
        }
        if (StringUtils.isEmpty(sdpUnit)) {
            sdpUnit = "次";
        }
        onFinishInflate();
        setOnClickListener(this);
        // In the layout editor preview the method stops here, so decimalDialog stays null and only
        // the static texts are shown.
        if (isInEditMode()){
            return;
        }
        decimalDialog = new DecimalPickerDialog(getContext());
        decimalDialog.setValue(sdpDecimal);
        // The integer bounds go to the dialog's Decimal setters and the fractional bounds to its
        // Fraction setters.
        decimalDialog.setMaxDecimal(integerMax);
        decimalDialog.setMinDecimal(integerMin);
        decimalDialog.setMinFraction(decimalMin);
        decimalDialog.setMaxFraction(decimalMax);
        // The sdpZeroAllowed attribute decides whether the dialog shows its fractional part at
        // all.
        decimalDialog.setShowFractionalPart(zeroAllowed);
        decimalDialog.setOkListener(new DecimalPickerDialog.OnClickListener() {
            @Override
            public void onConfirm(DecimalPickerDialog decimalPickerDialog) {
                // The dialog's string is stored and shown exactly as returned, and the listener
                // receives that same string.
                sdpDecimal = decimalPickerDialog.getValue();
                decimalView.setText(sdpDecimal);
                if (zeroChangedListener != null) {
                    zeroChangedListener.onItemZero(sdpDecimal);
                }
                decimalPickerDialog.dismiss();
            }
        });

        // Cancel only closes the dialog, so the shown value and the listener are left untouched.
        decimalDialog.setCancelListener(new DecimalPickerDialog.OnClickListener() {
            @Override
            public void onConfirm(DecimalPickerDialog decimalPickerDialog) {
                decimalPickerDialog.dismiss();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = (TextView) findViewById(R.id.tv_sdp_label);
        decimalView = (TextView) findViewById(R.id.tv_sdp_decimal);
        unitView = (TextView) findViewById(R.id.tv_sdp_unit);
        labelView.setText(sdpLabel);
        decimalView.setText(sdpDecimal);
        unitView.setText(sdpUnit);

        labelView.setWidth(labelWidth);
        switch (labelGravity){
            case 2:
                labelView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
        switch (decimalGravity){
            case 2:
                decimalView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            default:
                decimalView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
    }

    public String getSdpLabel() {
        return sdpLabel;
    }

    public void setSdpLabel(String sdpLabel) {
        this.sdpLabel = sdpLabel;
        labelView.setText(sdpLabel);
    }

    public String getSdpDecimal() {
        // Re-reading the text keeps the field in step with whatever was last shown, whether it
        // came from a setter or from the dialog.
        sdpDecimal = decimalView.getText().toString();
        return sdpDecimal;
    }

    public void setSdpDecimal(String sdpDecimal) {
        // Also pushes the value into the dialog so it reopens at this value, except in edit mode
        // where there is no dialog.
        this.sdpDecimal = sdpDecimal;
        decimalView.setText(sdpDecimal);
        if (decimalDialog != null) {
            decimalDialog.setValue(sdpDecimal);
        }
    }

    /**
     * Unlike setSdpDecimal, this leaves the dialog's value as it was, so the picker can reopen at
     * an older value than the one shown.
     */
    public void setDecimal(String digital){
        this.sdpDecimal = digital;
        decimalView.setText(digital);
    }

    public String getSdpUnit() {
        return sdpUnit;
    }

    public void setSdpUnit(String sdpUnit) {
        this.sdpUnit = sdpUnit;
        unitView.setText(sdpUnit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        decimalDialog.show();
    }

    public void setListener(OnItemZeroChanged listener) {
        this.zeroChangedListener = listener;
    }

    public void setFormatter(NumberPicker.Formatter formatter){
        decimalDialog.setFormatter(formatter);
    }

    /**
     * Replaces the OK listener set in initAttributes, so the built-in update of the value view and
     * the zero listener no longer runs on confirm.
     */
    public void setOkListener(DecimalPickerDialog.OnClickListener onClickListener) {
        decimalDialog.setOkListener(onClickListener);
    }
}
