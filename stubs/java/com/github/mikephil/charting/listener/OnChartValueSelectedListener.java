// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): told by a chart
// when a tap selects an entry.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, int dataSetIndex, Highlight h);
}
