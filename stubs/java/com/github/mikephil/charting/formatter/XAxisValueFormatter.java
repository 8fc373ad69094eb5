// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): turns the x label at
// an index into the text drawn below the chart (an empty text draws nothing).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.ViewPortHandler;

public interface XAxisValueFormatter {

    String getXValue(String original, int index, ViewPortHandler viewPortHandler);
}
