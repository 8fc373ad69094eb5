/*
 * A LinearLayout whose height can follow another view. onMeasure reads the target's last measured
 * height at the time this view is measured, so the target must be measured earlier in the same
 * pass for the value to be current.
 */
package com.norvanor.bethune.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Takes the measured height of the measure target, if one is set.
 */
public class FillerView extends LinearLayout {
    private View measureTarget;

    public FillerView(Context context) {
        super(context);
    }

    public void setMeasureTarget(View measureTarget) {
        this.measureTarget = measureTarget;
    }

    public FillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int _heightMeasureSpec = heightMeasureSpec;

        // With no target, the parent's height spec passes through unchanged, and width is never
        // altered. A target measured at 120 px makes this view exactly 120 px tall.
        if(measureTarget!=null) {
            _heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, _heightMeasureSpec);
    }
}
