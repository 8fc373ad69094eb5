// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): the x axis, one label
// per x index of the chart data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;
    private XAxisValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Draws every (count + 1)-th label; below 0, the chart picks a step that keeps labels apart. */
    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }

    public void setValueFormatter(XAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The text drawn for the label at index: the formatter's, else the label itself. */
    public String getFormattedLabel(String label, int index, ViewPortHandler viewPortHandler) {
        if (valueFormatter == null) {
            return label;
        }
        return valueFormatter.getXValue(label, index, viewPortHandler);
    }
}
