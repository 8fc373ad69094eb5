// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): the line data set
// type of LineData.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
