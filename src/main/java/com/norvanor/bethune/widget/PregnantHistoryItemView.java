/*
 * A tappable form row that shows a title, a numeric value and a unit, all read from XML attributes
 * in init. Tapping the row opens a NumberPickerDialog bounded by the configured minimum and
 * maximum and seeded with the value currently on screen. OK writes the picked number back through
 * setSubTitle, so the next tap starts from it. Title, unit, width and alignment reach the child
 * views in onFinishInflate, which runs for rows inflated from XML, while the setters update both
 * the field and its view at any time.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;
import com.norvanor.bethune.utils.StringUtils;
import com.norvanor.bethune.utils.UIUtils;

@Deprecated
public class PregnantHistoryItemView extends LinearLayout implements View.OnClickListener {
    //view
    private TextView titleView;
    private TextView subTitleView;
    private TextView unitView;
    /**
     * Replaced by a new dialog on every tap, so it refers only to the most recently opened picker.
     */
    private NumberPickerDialog dialog;
    //属性
    private String title;
    private String subTitle;
    private String unitTimes;
    /**
     * Lower and upper bounds handed to the picker; init defaults them to 0 and 10 when the
     * attributes are absent.
     */
    private int minValue;
    private int maxValue;
    /**
     * Width in pixels, read as a dimension, or 80dp converted to pixels when not set.
     */
    private int titleWidth;
    private int align = 1; //2右对齐，其他左对齐


    public PregnantHistoryItemView(Context context) {
        super(context);
        init(null, 0);
    }

    public PregnantHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PregnantHistoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflates the row layout into this LinearLayout, binds the three text views, then reads the
     * styled attributes with defStyle as the default style attribute.
     */
    private void init(AttributeSet attrs, int defStyle) {

        View.inflate(getContext(), R.layout.view_pregnant_history_item, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_subtitle);
        unitView = (TextView) findViewById(R.id.tv_unit);
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PregnantHistoryItemView, defStyle, 0);

        title = typedArray.getString(R.styleable.PregnantHistoryItemView_phi_title);
        subTitle = typedArray.getString(R.styleable.PregnantHistoryItemView_phi_subTitle);
        unitTimes = typedArray.getString(R.styleable.PregnantHistoryItemView_phi_unitTimes);
        minValue = typedArray.getInt(R.styleable.PregnantHistoryItemView_phi_minValue, 0);
        maxValue = typedArray.getInt(R.styleable.PregnantHistoryItemView_phi_maxValue, 10);
        titleWidth = typedArray.getDimensionPixelSize(R.styleable.PregnantHistoryItemView_phi_titleWidth,
                UIUtils.dpToPx(getContext(), 80.0F));
        align = typedArray.getInt(R.styleable.PregnantHistoryItemView_phi_align, 1);

        // Recycled only after every attribute has been read, since the TypedArray cannot be used
        // afterwards.
        typedArray.recycle();

        // An empty value becomes "0" so the text shown always parses as a number when the row is
        // tapped.
        if (StringUtils.isEmpty(subTitle)) {
            subTitle = "0";
        }
        if (StringUtils.isEmpty(unitTimes)) {
            unitTimes = "次";
        }
        // Set here too, so a row created in code has a number for onClick to parse.
        subTitleView.setText(subTitle);
        // The whole row is the click target, not just the value text.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are also bound in init, so the setters below work for widgets created in code.
        titleView = (TextView) findViewById(R.id.tv_title);
        subTitleView = (TextView) findViewById(R.id.tv_subtitle);
        unitView = (TextView) findViewById(R.id.tv_unit);
        titleView.setText(title);
        subTitleView.setText(subTitle);
        unitView.setText(unitTimes);
        titleView.setWidth(titleWidth);
        // Any align value other than 2, including the default 1, gives left alignment; both cases
        // keep the text vertically centred.
        switch (align) {
            case 2:
                titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            default:
                titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * The text set here is what onClick later parses, so it must be a number such as "3" or "2.5".
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        subTitleView.setText(subTitle);
    }

    public String getUnitTimes() {
        return unitTimes;
    }

    public void setUnitTimes(String unitTimes) {
        this.unitTimes = unitTimes;
        unitView.setText(unitTimes);
    }

    /**
     * Reads the default from the visible text rather than the subTitle field, rounding it: a shown
     * value of "3.6" opens the picker at 4.
     */
    @Override
    public void onClick(View view) {
        dialog = new NumberPickerDialog(getContext())
                .setMinValue(minValue)
                .setMaxValue(maxValue)
                .setDefaultValue(Math.round(Float.valueOf(subTitleView.getText().toString())))
                .setCancelListener(new NumberPickerDialog.OnClickListener() {
                    @Override
                    public void onPicked(NumberPickerDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOkListener(new NumberPickerDialog.OnClickListener() {
                    @Override
                    public void onPicked(NumberPickerDialog dialog) {
                        // Concatenation turns the picked int into text, which both updates the
                        // display and becomes the next default.
                        setSubTitle("" + dialog.getValue());
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
}
