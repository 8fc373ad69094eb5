package com.norvanor.bethune.widget.chart;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LineData of ChartView's growth chart: the reference curves, the x labels and, in addition, the
 * y labels (numeric strings from the lowest to the highest grid line).
 */
public class RsLineData extends LineData {

    private final List<String> yVals;

    public RsLineData(List<LineDataSet> dataSets, String[] xVals, String[] yVals) {
        super(xVals, new ArrayList<ILineDataSet>(dataSets));
        this.yVals = Arrays.asList(yVals);
    }

    public List<String> getYVals() {
        return yVals;
    }
}
