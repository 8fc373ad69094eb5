/*
 * A row that builds one equal-width TextView per hp_values entry in the constructor and highlights
 * the first. setSelectedItem recolors every child by comparing its index, and a tap goes through
 * onClick, which turns the tapped view into its index before notifying the listener.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvanor.bethune.R;

/**
 * Row of choices (app:hp_values, a string array) of which one is selected. Tapping a choice
 * selects it and reports its index to the OnItemSelected listener.
 */
public class HorizontalPicker extends LinearLayout implements View.OnClickListener {

    private OnItemSelected onItemSelected;
    /**
     * Holds -1 only until the constructor selects index 0, which it does even when there are no
     * values.
     */
    private int selectedItem = -1;

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalPicker);
        CharSequence[] values = typedArray.getTextArray(R.styleable.HorizontalPicker_hp_values);
        typedArray.recycle();
        if (values != null) {
            for (CharSequence value : values) {
                TextView itemView = new TextView(context);
                // Width 0 with weight 1 gives every choice an equal share of the row.
                itemView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The vertical padding is 24 raw pixels, not dp.
                itemView.setPadding(0, 24, 0, 24);
                itemView.setText(value);
                itemView.setOnClickListener(this);
                addView(itemView);
            }
        }
        // The listener is not yet set, and setSelectedItem never notifies, so this first selection
        // reports nothing.
        setSelectedItem(0);
    }

    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    public void setSelectedItem(int index) {
        // There is no range check: an index with no child, such as -1, leaves every item in the
        // unselected color.
        selectedItem = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView itemView = (TextView) getChildAt(i);
            itemView.setTextColor(getResources().getColor(i == index ? R.color.widget_button_text : R.color.T3));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the item that is already selected still notifies the listener.
        setSelectedItem(indexOfChild(v));
        if (onItemSelected != null) {
            onItemSelected.onItemSelected(selectedItem);
        }
    }

    public interface OnItemSelected {
        void onItemSelected(int index);
    }
}
