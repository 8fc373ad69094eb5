// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): the data classes
// the app's own ChartView and the archive's CurveLineChart read. One value at an x index, with an optional object
// the caller attaches to it.
package com.github.mikephil.charting.data;

public class Entry {

    private final float val;
    private final int xIndex;
    private final Object data;

    public Entry(float val, int xIndex) {
        this(val, xIndex, null);
    }

    public Entry(float val, int xIndex, Object data) {
        this.val = val;
        this.xIndex = xIndex;
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}
