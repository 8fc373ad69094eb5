// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting, not served by Maven Central): the chart's drawing
// area and its horizontal zoom and scroll.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float scaleX = 1f;
    private float transX = 0f;

    /** The area left inside a chart of width x height once the offsets are taken off. */
    public void restrainViewPort(float width, float height, float offsetLeft, float offsetTop,
                                 float offsetRight, float offsetBottom) {
        contentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
        limitTransX();
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getScaleX() {
        return scaleX;
    }

    /** Horizontal scroll, in pixels of the zoomed content (0 at its left edge, negative further right). */
    public float getTransX() {
        return transX;
    }

    /** Zooms the x direction by factor around the screen x pivot, never below the whole content. */
    public void zoomX(float factor, float pivotX) {
        float newScale = Math.max(1f, Math.min(scaleX * factor, 100f));
        float contentX = (pivotX - contentRect.left - transX) / scaleX;
        scaleX = newScale;
        transX = pivotX - contentRect.left - contentX * scaleX;
        limitTransX();
    }

    /** Scrolls the zoomed content by dx pixels, never past its ends. */
    public void translateX(float dx) {
        transX += dx;
        limitTransX();
    }

    /** Back to no zoom and no scroll. */
    public void fitScreen() {
        scaleX = 1f;
        transX = 0f;
    }

    private void limitTransX() {
        float minTrans = -(contentRect.width() * (scaleX - 1f));
        if (transX < minTrans) {
            transX = minTrans;
        }
        if (transX > 0f) {
            transX = 0f;
        }
    }
}
