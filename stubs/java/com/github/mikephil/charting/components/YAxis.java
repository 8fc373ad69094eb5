// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): a y axis: its range
// (from the data, or fixed), its labels and how they are written.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    private float axisMinValue = Float.NaN;
    private float axisMaxValue = Float.NaN;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean inverted;
    private boolean drawZeroLine;
    private YAxisValueFormatter valueFormatter;

    /** Fixes the bottom of the axis instead of taking it from the data. */
    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** Fixes the top of the axis instead of taking it from the data. */
    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    /** The bottom of the axis for data whose smallest value is dataMin. */
    public float getAxisMinimum(float dataMin) {
        return Float.isNaN(axisMinValue) ? dataMin : axisMinValue;
    }

    /** The top of the axis for data whose largest value is dataMax. */
    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(axisMaxValue) ? dataMax : axisMaxValue;
    }

    /** Number of labels; with force, exactly count labels spread evenly from bottom to top. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    /** Draws the highest values at the bottom. */
    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    /** Draws a line at the value 0 when it lies inside the axis range. */
    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return drawZeroLine;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        if (valueFormatter == null) {
            return new DecimalFormat("###,###,##0.#").format(value);
        }
        return valueFormatter.getFormattedValue(value, this);
    }
}
