// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): the chart's legend, a
// colour mark and the label of each data set that has one.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
